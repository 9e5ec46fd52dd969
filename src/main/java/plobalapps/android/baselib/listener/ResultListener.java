package plobalapps.android.baselib.listener;

/**
 * Receives the outcome of a customer request: the result on success, or the failure object.
 */
public interface ResultListener {

    void onSuccess(Object result);

    void onFailure(Object error);
}
