package plobalapps.android.baselib.listener;

/**
 * Receives the response of a paged request, or the error object.
 */
public interface ResponseObserver {

    void onSuccess(Object response);

    void onError(Object error);
}
