package plobalapps.android.baselib.listeners;

/**
 * Receives the response of a cart request, or the failure object.
 */
public interface ResponseListener {

    void onSuccess(Object response);

    void onFailure(Object error);
}
