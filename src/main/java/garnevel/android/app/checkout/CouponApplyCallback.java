/*
 * Result callback for the discount-code request started by GiftCouponApplyClickListener, reaching
 * the payment fragment and the coupon form views through that listener. Success reloads addresses
 * and the summary, dismisses the progress dialog and logs an event. Failure shows the returned
 * message as the field error and reopens the form for another try.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import garnevel.android.app.view.ErrorSpan;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.callback.ResultCallback;

class CouponApplyCallback implements ResultCallback {
    final GiftCouponApplyClickListener parent;

    CouponApplyCallback(GiftCouponApplyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        this.parent.owner.reloadAddresses();
        this.parent.owner.refreshSummary();
        // Pending events are flushed on both paths before anything else is logged or dismissed.
        this.parent.owner.events.flush();
        if (this.parent.owner.progressDialog != null) {
            this.parent.owner.progressDialog.dismiss();
        }
        this.parent.owner.events.logEvent("address_shipping_page_update_shipping", "");
    }

    @Override
    public void onError(Object result) {
        this.parent.owner.events.flush();
        // A null or blank error only dismisses the progress dialog. A non-blank one becomes the
        // field error instead, and the dialog is left as it is.
        if (result == null || TextUtils.isEmpty(result.toString())) {
            if (this.parent.owner.progressDialog != null) {
                this.parent.owner.progressDialog.dismiss();
            }
        } else {
            String str = result.toString();
            if (!TextUtils.isEmpty(str) && this.parent.inputLayout != null) {
                SpannableString spannableString = new SpannableString(str);
                // The span covers the whole message.
                spannableString.setSpan(new ErrorSpan(AppState.errorColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.parent.inputLayout.setError(spannableString);
                this.parent.inputLayout.setErrorEnabled(true);
            }
        }
        // On every error the loading container is hidden, the status text returns and the input is
        // re-enabled, reversing the state the click handler set before sending the request.
        this.parent.container.setVisibility(View.GONE);
        this.parent.statusText.setVisibility(View.VISIBLE);
        this.parent.input.setEnabled(true);
    }
}
