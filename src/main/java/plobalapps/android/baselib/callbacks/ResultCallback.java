package plobalapps.android.baselib.callbacks;

/**
 * Receives a result (which may be null when there was nothing to report), or the error object.
 */
public interface ResultCallback {

    void onResult(Object result);

    void onError(Object error);
}
