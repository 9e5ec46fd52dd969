/*
 * Validates a gift card code typed into the cart's bottom sheet and starts the server check. The
 * trimmed input is rejected with an error on the input layout when it is empty, when the device is
 * offline, or when AppState.appliedGiftCards already holds it. The checks run in that order, and
 * only the first failure is shown. Otherwise the form is locked and GiftCardApi.checkGiftCard runs
 * on the io scheduler. Its result is delivered on the main thread to a GiftCodeSubscriber that is
 * given this listener.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.GiftCardApi;

import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.view.ErrorSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AppState;

class GiftCouponApplyListener implements View.OnClickListener {
  final EditText couponInput;
  final TextInputLayout inputLayout;
  final RelativeLayout progressLayout;
  final TextView applyButton;
  final BottomSheetDialog dialog;
  final CartFragment2 fragment;

  GiftCouponApplyListener(CartFragment2 fragment, EditText couponInput, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView applyButton, BottomSheetDialog dialog) {
    this.fragment = fragment;
    this.couponInput = couponInput;
    this.inputLayout = inputLayout;
    this.progressLayout = progressLayout;
    this.applyButton = applyButton;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    AnalyticsLogger.log("CarPg-showGiftCouponDialog-tv_proceed_button");
    // Trimming makes a code of only spaces count as empty, and the same trimmed text is compared
    // and sent.
    final String query = couponInput.getText().toString().trim();
    if (query.isEmpty()) {
      inputLayout.setErrorEnabled(true);
      SpannableString errorMessage = new SpannableString(fragment.getString(com.mikelau.croperino.R.string.please_enter_code));
      // The span runs from 0 to the message length, so the whole error is drawn in
      // AppState.errorColor.
      errorMessage.setSpan(new ErrorSpan(AppState.errorColor), 0, errorMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      inputLayout.setError(errorMessage);
    } else if (!fragment.networkMonitor.isOnline()) {
      inputLayout.setErrorEnabled(true);
      SpannableString errorMessage = new SpannableString(fragment.getString(com.mikelau.croperino.R.string.internet_unavailble));
      errorMessage.setSpan(new ErrorSpan(AppState.errorColor), 0, errorMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      inputLayout.setError(errorMessage);
    } else if (AppState.appliedGiftCards.contains(query)) {
      inputLayout.setErrorEnabled(true);
      SpannableString errorMessage = new SpannableString(fragment.getString(com.mikelau.croperino.R.string.gift_card_already_applied));
      errorMessage.setSpan(new ErrorSpan(AppState.errorColor), 0, errorMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      inputLayout.setError(errorMessage);
    } else {
      inputLayout.setErrorEnabled(false);
      // Clearing the error before the request keeps an earlier message from staying visible while
      // the check runs.
      inputLayout.setError("");
      progressLayout.setVisibility(View.VISIBLE);
      applyButton.setVisibility(View.GONE);
      // The progress view replaces the button and the input is disabled, so the same code cannot
      // be resubmitted until they are re-enabled.
      couponInput.setEnabled(false);
      GiftCardApi validateCodeApi = new GiftCardApi(fragment.activity.getApplicationContext());
      validateCodeApi.checkGiftCard(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new GiftCodeSubscriber(this));
    }
  }
}
