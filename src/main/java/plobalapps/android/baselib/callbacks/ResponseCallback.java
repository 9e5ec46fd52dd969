package plobalapps.android.baselib.callbacks;

/**
 * Receives the response of a checkout request (coupon, shipping rates, payment), or the failure object.
 */
public interface ResponseCallback {

    void onSuccess(Object response);

    void onFailure(Object error);
}
