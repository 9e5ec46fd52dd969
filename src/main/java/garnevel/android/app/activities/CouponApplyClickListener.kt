/*
 * Validates a typed coupon code and, when it is non-empty and the network is available, locks the
 * input, shows progress and sends an apply-coupon request. Empty input and an offline network each
 * put a colored error on the input layout instead. The request's result goes to a
 * ShippingUpdateCallback built around this listener, which exposes these same views through its
 * fields.
 */
package garnevel.android.app.activities

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.ApplyCouponRequest
import garnevel.android.app.bridge.AnalyticsLogger
import garnevel.android.app.view.ErrorSpan
import plobalapps.android.baselib.analytics.AppState

internal class CouponApplyClickListener(
    internal val activity: SinglePageCheckoutActivity,
    internal val couponEditText: EditText,
    internal val couponInputLayout: TextInputLayout,
    internal val progressLayout: RelativeLayout,
    internal val couponTextView: TextView
) : View.OnClickListener {

    override fun onClick(v: View?) {

        AnalyticsLogger.logEvent("SinglePageCheckoutActivityshowGiftCouponDialog-tv_proceed_button")
        // Trims every character up to and including space, control characters too, so input made
        // only of blanks counts as empty.
        val couponCode = couponEditText.text.toString().trim { it <= ' ' }

        if (couponCode.isEmpty()) {
            couponInputLayout.isErrorEnabled = true
            val hintTextSpan = SpannableString(activity.getString(R.string.enter_coupon))
            hintTextSpan.setSpan(ErrorSpan(AppState.errorColor), 0, hintTextSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            couponInputLayout.error = hintTextSpan
        } else {
            if (!activity.mCheckNetworkStatus.isAvailable) {
                couponInputLayout.isErrorEnabled = true
                val hintTextSpan = SpannableString(activity.getString(R.string.internet_unavailble))
                hintTextSpan.setSpan(ErrorSpan(AppState.errorColor), 0, hintTextSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                couponInputLayout.error = hintTextSpan
                // Returns before any view changes, so the field stays editable and no progress
                // shows.
                return
            }
            // Clears any error left by an earlier empty or offline attempt before the request
            // starts.
            couponInputLayout.isErrorEnabled = false

            couponInputLayout.error = ""

            progressLayout.visibility = View.VISIBLE
            couponTextView.visibility = View.GONE

            // Keeps the code from being edited while the request is in flight; nothing in this
            // method enables the field again.
            couponEditText.isEnabled = false

            val bundle = Bundle()
            // The request reads its action from the TAG entry and the code from the tag_code key.
            bundle.putSerializable("TAG", activity.getString(R.string.tag_apply))
            bundle.putString(activity.getString(R.string.tag_code), couponCode)
            val request = ApplyCouponRequest(
                -1,
                null, activity.applicationContext, bundle,
                ShippingUpdateCallback(this@CouponApplyClickListener)
            )
            request.execute()
        }
    }
}
