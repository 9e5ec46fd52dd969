/*
 * Finishes a payment attempt on the payment options fragment. On success or failure alike, it
 * dismisses the progress dialog and opens the checkout completion page when the launching intent
 * carried a url extra. It then closes the current page through the fragment's event listener.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.listeners.ResultCallback;

// Payment success/error callback
    class PaymentCallback implements ResultCallback {
        final PaymentOptionsFragment fragment;
        final Intent intent;
        
        PaymentCallback(PaymentOptionsFragment fragment, Intent intent) {
            this.fragment = fragment;
            this.intent = intent;
        }
        
        @Override
        public void onSuccess(Object o) {
            fragment.progressDialog.dismiss();
            // Example: an intent with a url extra and a set listener opens checkout_complete_page
            // with the selected payment option and the buy-now flag, while a null intent or one
            // without url goes straight to close.
            if (intent != null && intent.hasExtra("url") && fragment.eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
                bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
                fragment.eventListener.openPage("checkout_complete_page", bundle);
            }
            // close runs whether or not the completion page was opened, as long as a listener
            // exists.
            if (fragment.eventListener != null) fragment.eventListener.close();
        }
        
        @Override
        public void onFailure(Object o) {
            fragment.progressDialog.dismiss();
            if (intent != null && intent.hasExtra("url") && fragment.eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(fragment.getString(R.string.tag_payment_model), fragment.selectedOption);
                bundle.putBoolean(fragment.getString(R.string.tag_is_from_buy_now), fragment.isFromBuyNow);
                fragment.eventListener.openPage("checkout_complete_page", bundle);
            }
            if (fragment.eventListener != null) fragment.eventListener.close();
        }
    }
