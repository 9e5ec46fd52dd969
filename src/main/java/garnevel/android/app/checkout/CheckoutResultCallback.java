/*
 * Receives the outcome of the card payment task started by CardPayClickListener and acts on the
 * sheet reached through that listener. Success navigates to the checkout complete page and closes
 * the sheet; failure keeps the sheet open and either shows a structured checkout error or logs and
 * tracks a generic one.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.model.CheckoutError;

import java.util.LinkedHashMap;

import plobalapps.android.baselib.callbacks.ResponseCallback;

class CheckoutResultCallback implements ResponseCallback {
    final CardPayClickListener host;

    CheckoutResultCallback(CardPayClickListener host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Object successModel) {
        host.owner.progressDialog.dismiss();
        Bundle bundle = new Bundle();
        // Payment options are added only when present, while the buy-now flag is always passed.
        if (host.owner.paymentOptions != null)
            bundle.putParcelable(host.owner.getString(R.string.tag_payment_model),
                    host.owner.paymentOptions);

        bundle.putBoolean(host.owner.getString(R.string.tag_is_from_buy_now),
                host.owner.isFromBuyNow);
        // Navigation is requested before the sheet is dismissed.
        host.owner.checkoutListener.onNavigate("checkout_complete_page", bundle);
        host.owner.dismiss();
    }

    @Override
    public void onFailure(Object error) {
        String errorMessage = "";
        // A CheckoutError is shown on the sheet and produces no analytics event.
        if (error != null && error instanceof CheckoutError) {
            host.owner.progressDialog.dismiss();
            host.owner.showCheckoutError((CheckoutError) error);
        } else {
            host.owner.progressDialog.dismiss();
            // For other errors the message is the error's toString; a null error leaves it empty
            // and the event is still tracked with an empty Message.
            if (error != null) {
                errorMessage = error.toString();
                if (!TextUtils.isEmpty(errorMessage)) {
                    host.owner.addErrorLogs(errorMessage);
                    errorMessage = error.toString();
                }
            }

            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("Message", errorMessage);
            params.put("Type", "Shopify Validation");
            host.owner.analytics.trackEvent("Credit Card Payment Failed", params);
        }
    }

}
