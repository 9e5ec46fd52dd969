package plobalapps.android.baselib.listeners;

/**
 * Receives the outcome of a lookup or action: the result on success, or the failure object.
 */
public interface ResultListener {

    void onSuccess(Object result);

    void onFailure(Object error);
}
