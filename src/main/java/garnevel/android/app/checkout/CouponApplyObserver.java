/*
 * Handles the result of a coupon request made from the coupon fragment. On success it stores the
 * returned token as the session token, refreshes the cart and closes the coupon dialog if one is
 * open. On error, a code that carries a non-empty suffix is sent again without it, and this
 * observer is handed to the retry observer that receives that second result. In any other error
 * case, the input field shows a colored failure message and the apply controls leave their
 * progress state.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.models.CouponResponse;
import ecommerce.plobalapps.shopify.operations.requests.CouponRequest;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import garnevel.android.app.view.ErrorSpan;
import plobalapps.android.baselib.analytics.AppState;

class CouponApplyObserver implements Observer<CouponResponse> {
	final CouponFragment owner;
	final String couponCode;
	final String suffix;

	CouponApplyObserver(CouponFragment owner, String couponCode, String suffix) {
		this.owner = owner;
		this.couponCode = couponCode;
		this.suffix = suffix;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(Throwable error) {
		// A refused code that carries the suffix is tried once more without it.
		if (!TextUtils.isEmpty(this.suffix) && this.couponCode.contains(this.suffix)) {
			// replace removes every occurrence of the suffix, not only a trailing one; for
			// example, code "SAVE10X" with suffix "X" becomes "SAVE10". The contains check above
			// guarantees at least one occurrence.
			String code = this.couponCode.replace(this.suffix, "");
			(new CouponRequest(this.owner.cartFragment.activity.getApplicationContext(), code)).execute().subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new CouponRetryObserver(this));
		} else {
			SpannableString message = new SpannableString(this.owner.cartFragment.getString(R.string.msg_apply_coupon_failure));
			// The span runs from 0 to the message length, so the whole text takes the error color.
			message.setSpan(new ErrorSpan(AppState.errorColor), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.owner.couponInput.setError(message);
			this.owner.couponInput.setErrorEnabled(true);
			// Hiding the spinner and showing and enabling the apply button again lets the user
			// edit the code and retry.
			this.owner.progressView.setVisibility(View.GONE);
			this.owner.applyView.setVisibility(View.VISIBLE);
			this.owner.applyButton.setEnabled(true);
		}

	}

	@Override
	public void onNext(CouponResponse response) {
		// The token is stored before the cart refresh starts, and the dialog is dismissed only
		// after both steps.
		AppState.sessionToken = response.token;
		this.owner.cartFragment.refreshCart();
		androidx.appcompat.app.AppCompatDialog dialog = this.owner.dialog;
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	@Override
	public void onSubscribe(Disposable disposable) {
	}
}
