/*
 * Handles the apply-coupon button of the cart's coupon dialog. A click validates the typed code
 * and shows an inline error when it is empty or the device is offline. Otherwise it sends a
 * DiscountCodeRequest on an IO thread and delivers the result on the main thread to a
 * CouponApplySubscriber. That subscriber receives this listener, the final code and the mobile
 * discount suffix.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.cart.DiscountCodeRequest;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.view.ErrorSpan;
import plobalapps.android.baselib.analytics.AppState;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Click listener for the apply-coupon button.
 */
 class CouponApplyClickListener implements View.OnClickListener {
        /**
         * Cart screen that supplies strings, the connectivity check, preferences and the host
         * activity's context.
         */
        final CartFragment2 activity;
        final EditText searchInput;
        final TextInputLayout errorLayout;
        final RelativeLayout progressContainer;
        final TextView emptyView;
        final BottomSheetDialog bottomSheet;
        
        CouponApplyClickListener(CartFragment2 act, EditText input, TextInputLayout err, 
                                RelativeLayout prog, TextView empty, BottomSheetDialog sheet) {
            this.activity = act;
            this.searchInput = input;
            this.errorLayout = err;
            this.progressContainer = prog;
            this.emptyView = empty;
            this.bottomSheet = sheet;
        }
        
        /**
         * Checks the trimmed code and then connectivity before sending anything. On a send it
         * locks the input and shows progress, and CouponApplySubscriber receives the result.
         */
        @Override
        public void onClick(View v) {
            try {
                AnalyticsLogger.logEvent("CarPg-showApplyCouponDialog-tv_proceed_button");
                
                // Trimming makes a code of only spaces count as empty, e.g. "  " becomes "" and
                // takes the first error branch.
                String couponCode = searchInput.getText().toString().trim();
                
                // Emptiness is checked before connectivity, so an empty code entered offline shows
                // the empty-code error.
                if (couponCode.isEmpty()) {
                    errorLayout.setErrorEnabled(true);
                    SpannableString errorString = new SpannableString(activity.getString(garnevel.android.app.R.string.unable_to_empty));
                    // The span colors the whole message, from index 0 to its length, with the
                    // app's configured error color.
                    errorString.setSpan(new ErrorSpan(AppState.errorColor), 0, errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    errorLayout.setError(errorString);
                } else if (!activity.connectivity.isConnected()) {
                    errorLayout.setErrorEnabled(true);
                    SpannableString errorString = new SpannableString(activity.getString(R.string.internet_unavailble));
                    errorString.setSpan(new ErrorSpan(AppState.errorColor), 0, errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    errorLayout.setError(errorString);
                } else {
                    // Proceed with coupon apply logic
                    errorLayout.setError("");
                    // Clearing the text and then disabling the error removes any message left from
                    // an earlier attempt.
                    errorLayout.setErrorEnabled(false);
                    progressContainer.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Disabling the input keeps the code fixed once it has been sent.
                    searchInput.setEnabled(false);
                    
                    // Append the mobile discount code if one is configured
                    String mobileDiscount = activity.prefs.getString(activity.getString(R.string.tag_mobile_discount), "");
                    // The suffix is added once. Example: code SAVE10 with stored suffix -APP
                    // becomes SAVE10-APP, while a typed SAVE10-APP is sent unchanged because it
                    // already contains the suffix. An empty preference adds nothing.
                    if (!TextUtils.isEmpty(mobileDiscount) && !couponCode.contains(mobileDiscount)) {
                        couponCode = couponCode + mobileDiscount;
                    }

                    // Create API call to apply coupon
                    DiscountCodeRequest retrofitAsync = 
                        new DiscountCodeRequest(activity.hostActivity.getApplicationContext(), couponCode);
                    // subscribeOn runs the request off the main thread and observeOn brings the
                    // result back to it, so the subscriber can touch views.
                    retrofitAsync.execute().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())  
                            .subscribe(new CouponApplySubscriber(this, couponCode, mobileDiscount));
                }
            } catch (Exception ex) {
                
            }
        }
    }
