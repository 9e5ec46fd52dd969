/*
 * Observes the result of applying a gift code from the coupon dialog. A non-empty code is added to
 * the shared gift code collection and the cart is refreshed; an error marks the input as invalid
 * and restores the apply controls so the user can try again.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.view.ErrorSpan;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.analytics.AppState;

class GiftCodeSubscriber implements Observer<String> {
    final GiftCouponApplyListener owner;

    GiftCodeSubscriber(GiftCouponApplyListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(String code) {
        // An empty code adds nothing, but the dialog is still dismissed.
        if (!TextUtils.isEmpty(code)) {
            // AppState.giftCodes is static, shared across the app, and the code is added before
            // the cart refresh is requested.
            AppState.giftCodes.add(code);
            owner.fragment.refreshCart();
        }
        if (owner.dialog != null)
            owner.dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // The error text is coloured over its full length with the app's error colour.
        if (owner.inputLayout != null) {
            SpannableString spannableString = new SpannableString(owner.fragment.getString(R.string.offer_invalid_gift));
            spannableString.setSpan(new ErrorSpan(AppState.errorColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            owner.inputLayout.setError(spannableString);
            owner.inputLayout.setErrorEnabled(true);
        }
        // Progress is hidden and the button and input restored even when there is no input layout.
        owner.progressLayout.setVisibility(View.GONE);
        owner.applyButton.setVisibility(View.VISIBLE);
        owner.couponInput.setEnabled(true);
    }

    @Override
    public void onComplete() {

    }

}
