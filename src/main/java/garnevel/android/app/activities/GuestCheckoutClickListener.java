/*
 * Starts guest checkout from the login screen and always passes the payment amount and the buy-now
 * flag. The place-order flag, hooks, integrations and order attributes are added only when they
 * are set or non-empty. An absent extra therefore means the field was unset, false or empty.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class GuestCheckoutClickListener implements View.OnClickListener {
    final LoginActivity activity;

    GuestCheckoutClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(View view) {
        AnalyticsLogger.log(this.activity.TAG + "checkoutAsGuestButton-setOnClickListener");
        Intent intent = new Intent(this.activity.getApplicationContext(), GuestLoginActivity.class);
        intent.putExtra("payment_amount", this.activity.paymentAmount);
        if (this.activity.isFromPlaceOrder) {
            intent.putExtra("isFromPlaceOrder", true);
        }
        if (this.activity.hooks != null) {
            intent.putExtra("hooks", this.activity.hooks);
        }
        if (this.activity.integrations != null && this.activity.integrations.size() > 0) {
            intent.putExtra(this.activity.getString(R.string.integrations), this.activity.integrations);
        }
        if (this.activity.orderAttributes != null && this.activity.orderAttributes.size() != 0) {
            intent.putExtra("order_attributes", this.activity.orderAttributes);
        }
        intent.putExtra(this.activity.getString(R.string.tag_is_from_buy_now), this.activity.isFromBuyNow);
        // With CLEAR_TOP, a guest screen already in the task is brought forward instead of a
        // second one being opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The result comes back to the login activity with request code 203, which is separate
        // from the 202 used by the registration button.
        this.activity.startActivityForResult(intent, 203);
        this.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
