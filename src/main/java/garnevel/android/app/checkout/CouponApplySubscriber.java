/*
 * Handles the result of a coupon request on the main thread. A success stores the returned coupon
 * state in the shared AppState, refreshes the cart and closes the bottom sheet if one is open. A
 * failure either starts one more request through CouponRetrySubscriber or writes an error into the
 * listener's input layout. The listener owns every view and activity this class touches.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.storefront.model.ResultState;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import ecommerce.plobalapps.shopify.tasks.coupon.CouponTask;

import garnevel.android.app.view.ErrorSpan;

import plobalapps.android.baselib.analytics.AppState;

/**
 * Observes a coupon request. On failure it either retries without the discount suffix or shows the
 * failure message.
 */
class CouponApplySubscriber implements Observer<ResultState> {

    /**
     * Listener whose activity and views this subscriber updates in both outcomes.
     */
    final  CouponApplyClickListener fragment ;
    final  String query;
    final String suffix;


    CouponApplySubscriber(CouponApplyClickListener listener, String query, String suffix) {
        this.fragment =listener;
        this.query =query;
        this.suffix =suffix;
    }

    @Override
    public void onNext(ResultState checkoutState) {

        AppState.couponState = checkoutState.couponState;
        fragment.activity.refreshCart();
        if (fragment.bottomSheet != null) {
            fragment.bottomSheet.dismiss();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable error) {
        // If the failed query contains the suffix, every occurrence is removed and the request is
        // sent again, handled by CouponRetrySubscriber. Otherwise the error is shown.
        if (!TextUtils.isEmpty(suffix) && query.contains(suffix)) {
            // The local copy shadows the field, so the field keeps the original text; for example,
            // query "SAVE10-X" with suffix "-X" becomes "SAVE10".
            String query = this.query.replace(suffix, "");
            new CouponTask(fragment.activity.activity.getApplicationContext(),query)
                    .request()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CouponRetrySubscriber(this));
        } else {
            // The span covers the whole message. The later steps hide the progress, show the empty
            // view and re-enable the search input so another code can be entered.
            SpannableString errorString = new SpannableString(fragment.activity.getString(R.string.msg_apply_coupon_failure));
            errorString.setSpan(new ErrorSpan(AppState.errorColor), 0, errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fragment.errorLayout.setError(errorString);
            fragment.errorLayout.setErrorEnabled(true);
            fragment.progressContainer.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.searchInput.setEnabled(true);
        }
    }

    @Override
    public void onComplete() {

    }


}
