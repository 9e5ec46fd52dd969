/*
 * Called with a string value, which it ignores. It hides the payment web fragment's loading view
 * and shows its content view.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback<String> {
    final PaymentWebFragment owner;

    ScriptResultCallback(PaymentWebFragment paymentWebFragment) {
        this.owner = paymentWebFragment;
    }

    public void onReceiveValue(String value) {
        this.owner.loadingView.setVisibility(View.GONE);
        this.owner.contentView.setVisibility(View.VISIBLE);
    }
}
