/*
 * Handles the apply button of the gift-coupon form. It checks the trimmed code and connectivity
 * and shows either problem as a coloured error on the input layout. Otherwise it puts the form
 * into a loading state and sends a DiscountCodeRequest. CouponApplyCallback later reads this
 * listener's fields to undo that loading state.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.DiscountCodeRequest;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.view.ErrorSpan;
import plobalapps.android.baselib.analytics.AppState;

class GiftCouponApplyClickListener implements View.OnClickListener {
    final RelativeLayout container;
    final EditText input;
    final TextInputLayout inputLayout;
    final CheckoutPaymentFragment owner;
    final TextView statusText;

    GiftCouponApplyClickListener(CheckoutPaymentFragment checkoutPaymentFragment, EditText editText, TextInputLayout textInputLayout, RelativeLayout relativeLayout, TextView textView) {
        this.owner = checkoutPaymentFragment;
        this.input = editText;
        this.inputLayout = textInputLayout;
        this.container = relativeLayout;
        this.statusText = textView;
    }

    @Override
    public void onClick(View view) {
        // Logged on every click before validation, so empty and offline attempts are recorded too.
        AnalyticsLogger.log(this.owner.screenName + "showGiftCouponDialog-tv_proceed_button");
        // Because of trimming, a code of only spaces counts as empty and never reaches the
        // request.
        String trim = this.input.getText().toString().trim();
        if (trim.isEmpty()) {
            this.inputLayout.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(this.owner.getString(R.string.enter_coupon_code));
            spannableString.setSpan(new ErrorSpan(AppState.errorColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(spannableString);
        } else if (!this.owner.networkMonitor.isConnected()) {
            this.inputLayout.setErrorEnabled(true);
            SpannableString spannableString2 = new SpannableString(this.owner.getString(R.string.internet_unavailble));
            spannableString2.setSpan(new ErrorSpan(AppState.errorColor), 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(spannableString2);
        } else {
            // Any earlier error is cleared before the request so it does not stay under the field
            // while loading.
            this.inputLayout.setErrorEnabled(false);
            this.inputLayout.setError("");
            // In the loading state the container is shown, the status text is hidden and the input
            // is disabled, so the code cannot change mid-request.
            this.container.setVisibility(View.VISIBLE);
            this.statusText.setVisibility(View.GONE);
            this.input.setEnabled(false);
            // The bundle carries the apply tag under "TAG" and the code under the tag_code string
            // key.
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.owner.getString(R.string.tag_apply));
            bundle.putString(this.owner.getString(R.string.tag_code), trim);
            new DiscountCodeRequest(-1, null, this.owner.activity.getApplicationContext(), bundle, new CouponApplyCallback(this)).execute();
        }
    }
}
