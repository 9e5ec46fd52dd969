/*
 * Observes a coupon request made for a CouponApplySubscriber and acts on that subscriber's
 * fragment. A response stores its coupon code in the shared AppState, refreshes the cart through
 * the activity and closes the bottom sheet if there is one. An error instead shows the
 * apply-coupon failure message in the error layout and restores the input state. Both paths touch
 * Android views, so the observable has to deliver on the main thread.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.cart.CouponResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import garnevel.android.app.view.ErrorSpan;

import plobalapps.android.baselib.analytics.AppState;

class CouponRetrySubscriber implements Observer<CouponResponse> {
    final CouponApplySubscriber holder;

    CouponRetrySubscriber(CouponApplySubscriber subscriber) {
        holder = subscriber;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(CouponResponse response) {
        // The new code is stored before refreshCart is called, so it is already in place when the
        // cart reloads.
        AppState.appliedCoupon = response.couponCode;
        holder.fragment.activity.refreshCart();
        BottomSheetDialog d = holder.fragment.bottomSheet;
        // The bottom sheet may be null, and then only the coupon and the cart are updated.
        if (d != null) {
            d.dismiss();
        }
    }

    @Override
    public void onError(Throwable th) {
        SpannableString spannableString = new SpannableString(holder.fragment.activity.getString(R.string.msg_apply_coupon_failure));
        // The span covers the whole message.
        spannableString.setSpan(new ErrorSpan(AppState.errorColor), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The text is styled with the app's error color through ErrorSpan. Enabling the error
        // afterwards makes the layout show it.
        holder.fragment.errorLayout.setError(spannableString);
        holder.fragment.errorLayout.setErrorEnabled(true);
        // The spinner is hidden, the empty view is shown and the input is enabled again, so the
        // user can try another code.
        holder.fragment.progressContainer.setVisibility(View.GONE);
        holder.fragment.emptyView.setVisibility(View.VISIBLE);
        holder.fragment.searchInput.setEnabled(true);
    }

    @Override
    public void onComplete() {
    }
}
