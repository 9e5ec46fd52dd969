/*
 * Handles the result of a shipping update started from CouponApplyClickListener. On success, it
 * applies the shipping rate again, recalculates the total text and dismisses the progress dialog
 * if there is one. On failure, any response text is shown as a red error on the outer listener's
 * coupon input layout. A response with empty text only dismisses the dialog. In both failure
 * cases, the progress view is hidden and the coupon views are restored.
 */
package garnevel.android.app.activities

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import garnevel.android.app.view.ErrorSpan
import plobalapps.android.baselib.callbacks.ResponseCallback
import plobalapps.android.baselib.analytics.AppState

internal class ShippingUpdateCallback(private val outer: CouponApplyClickListener) : ResponseCallback {

    override fun onSuccess(response: Any) {
        outer.activity.applyShippingRate()
        outer.activity.calculateTotalPriceText()
        // The dialog may not exist, so it is checked before it is dismissed.
        if (outer.activity.mShippingProgressDialog != null) {
            outer.activity.mShippingProgressDialog!!.dismiss()
        }
    }

    override fun onFailure(response: Any) {
        if (!TextUtils.isEmpty(response.toString())) {
            val errorMessage = response.toString()
            if (!TextUtils.isEmpty(errorMessage)) {
                val spannableString = SpannableString(errorMessage)
                spannableString.setSpan(
                    ErrorSpan(AppState.errorColor),
                    0,
                    spannableString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                outer.couponInputLayout.error = spannableString
                outer.couponInputLayout.isErrorEnabled = true
            }
        } else if (outer.activity.mShippingProgressDialog != null) {
            outer.activity.mShippingProgressDialog!!.dismiss()
        }
        // This runs for every failure, so the coupon edit text is always enabled again and the
        // user can retry.
        outer.progressLayout.visibility = View.GONE
        outer.couponTextView.visibility = View.VISIBLE
        outer.couponEditText.isEnabled = true
    }

}
