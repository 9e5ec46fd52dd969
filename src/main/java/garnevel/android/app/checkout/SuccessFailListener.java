/*
 * Maps a payment response callback onto the payment web fragment. Success finishes with the result
 * "Success" and failure with "Fail"; the response object is ignored in both cases.
 */
package garnevel.android.app.checkout;

import plobalapps.android.baselib.callback.ResponseCallback;

class SuccessFailListener implements ResponseCallback {
    final PaymentWebFragment fragment;

    SuccessFailListener(PaymentWebFragment paymentWebFragment) {
        this.fragment = paymentWebFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        this.fragment.finishWithResult("Success");
    }

    @Override
    public void onFailure(Object obj) {
        this.fragment.finishWithResult("Fail");
    }
}
