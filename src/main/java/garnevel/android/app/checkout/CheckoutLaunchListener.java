/*
 * When the step before it succeeds, opens the checkout container activity for a result with code
 * 301. The intent carries a JSON feature description naming checkout with container "1", an amount
 * of 0, the payment model, an order id of "0" and the buy-now flag. Any exception while building
 * or starting the intent is printed and goes no further. A failure does nothing.
 */
package garnevel.android.app.checkout;

import android.content.Intent;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;

import plobalapps.android.baselib.listeners.ResultListener;
import plobalapps.android.baselib.model.PaymentOptionsModel;

class CheckoutLaunchListener implements ResultListener {
    final CheckoutStartFragment fragment;
    final PaymentOptionsModel paymentModel;

    CheckoutLaunchListener(CheckoutStartFragment checkoutStartFragment, PaymentOptionsModel paymentOptionsModel) {
        fragment = checkoutStartFragment;
        paymentModel = paymentOptionsModel;
    }

    @Override
    public void onSuccess(Object obj) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", fragment.getString(R.string.title_checkout));
            jSONObject.put("container_id", "1");
            Intent intent = new Intent(fragment.activity, MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            intent.putExtra("payment_amount", 0f);
            intent.putExtra(fragment.getString(R.string.tag_payment_model), paymentModel);
            intent.putExtra("orderId", "0");
            intent.putExtra(fragment.getString(R.string.tag_is_from_buy_now), fragment.fromBuyNow);
            // For buy-now, the host activity starts the screen, so its own onActivityResult gets
            // code 301. Otherwise the fragment starts it, and the result is routed back to the
            // fragment.
            if (fragment.fromBuyNow) {
                fragment.activity.startActivityForResult(intent, 301);
            } else {
                fragment.startActivityForResult(intent, 301);
            }
            // The enter and exit animations apply to the transition just requested, so this call
            // must come after the start call.
            fragment.activity.overridePendingTransition(garnevel.android.app.R.anim.screen_open_enter, garnevel.android.app.R.anim.screen_open_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object obj) {
    }
}
