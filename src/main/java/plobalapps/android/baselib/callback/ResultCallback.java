package plobalapps.android.baselib.callback;

/**
 * Receives the outcome of a store request: the result on success, or the error object.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onError(Object error);
}
