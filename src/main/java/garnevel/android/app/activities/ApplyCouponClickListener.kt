/*
 * Handles the coupon apply button: it reads the typed code and, when the code is empty or the
 * device is offline, shows a red error on the input layout and stops. Otherwise it clears the
 * error, shows the progress layout, hides the result view, locks the input and starts
 * ApplyCouponTask with a new CouponApplyCallback. That callback keeps this listener as its parent
 * and reads back activity, couponInput, couponLayout, progressLayout and resultView to restore the
 * screen. Any exception thrown during the click is caught and dropped.
 */
package garnevel.android.app.activities

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.ApplyCouponTask
import garnevel.android.app.bridge.AnalyticsLogger
import garnevel.android.app.view.ErrorSpan
import plobalapps.android.baselib.analytics.AppState

class ApplyCouponClickListener(
    val activity: SinglePageCheckoutActivity,
    val couponInput: EditText,
    val couponLayout: TextInputLayout,
    val progressLayout: RelativeLayout,
    val resultView: TextView
) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            AnalyticsLogger.log("SinglePageCheckoutActivityshowApplyCouponDialog-tv_proceed_button")
            val couponCode = couponInput.text.toString().trim()
            // The code is trimmed first, so input of only spaces, such as "   ", counts as empty
            // here.
            if (couponCode.length == 0) {
                couponLayout.isErrorEnabled = true
                val errorMessage = SpannableString(activity.getString(R.string.coupon_code_empty_error))
                // The span runs from 0 to the message length, so the whole error text takes the
                // error color.
                errorMessage.setSpan(
                    ErrorSpan(AppState.errorColor),
                    0,
                    errorMessage.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                couponLayout.error = errorMessage
            } else if (!activity.mCheckNetworkStatus.isConnected()) {
                couponLayout.isErrorEnabled = true
                val errorMessage = SpannableString(activity.getString(R.string.internet_unavailble))
                errorMessage.setSpan(
                    ErrorSpan(AppState.errorColor),
                    0,
                    errorMessage.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                couponLayout.error = errorMessage
            } else {
                // The old error is cleared before the request starts, so an earlier message does
                // not stay visible while the request is in progress.
                couponLayout.error = ""
                couponLayout.isErrorEnabled = false
                progressLayout.visibility = View.VISIBLE
                resultView.visibility = View.GONE
                // The input stays locked until CouponApplyCallback.onFailure unlocks it again.
                couponInput.isEnabled = false
                // The same Bundle is handed to CouponApplyCallback, which passes it on to
                // ShippingRatesTask.
                val params = Bundle()
                params.putSerializable("TAG", activity.getString(R.string.tag_apply))
                params.putString(activity.getString(R.string.tag_code), couponCode)
                val task = ApplyCouponTask(
                    -1, null, activity.applicationContext, params,
                    CouponApplyCallback(this, params)
                )
                task.execute()
            }
        } catch (e: Exception) {

        }

    }

}
