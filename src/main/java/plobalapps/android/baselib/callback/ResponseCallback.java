package plobalapps.android.baselib.callback;

/**
 * Receives the response of a request, or the failure object.
 */
public interface ResponseCallback {

    void onSuccess(Object response);

    void onFailure(Object error);
}
