package plobalapps.android.baselib.listeners;

/**
 * Receives the outcome of a request: the result on success, or the failure object.
 */
public interface ResultCallback {

    void onSuccess(Object result);

    void onFailure(Object error);
}
