package plobalapps.android.baselib.listener;

/**
 * Receives the response of a checkout request, or the failure object.
 */
public interface ResponseListener {

    void onSuccess(Object response);

    void onFailure(Object error);
}
