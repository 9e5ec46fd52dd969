/*
 * Receives the result of applying a coupon. On success, a checkout that needs shipping has its
 * rates fetched again with the same params, and the rate chosen earlier is passed to
 * AppliedCouponRatesCallback so that it can check the rate still exists. A checkout that needs no
 * shipping instead gets shipping applied again, its totals recalculated and the progress dialog
 * dismissed. On failure, any response text appears as an error on the parent's coupon layout, and
 * the parent's input and progress views are restored.
 */
package garnevel.android.app.activities

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.ShippingRatesTask
import garnevel.android.app.view.ErrorSpan
import plobalapps.android.baselib.callbacks.ResponseCallback
import plobalapps.android.baselib.analytics.AppState

class CouponApplyCallback(val parent: ApplyCouponClickListener, private val params: Bundle) :
    ResponseCallback {
    override fun onSuccess(response: Any) {
        val checkout = parent.activity.sDKUtility!!.checkoutNew
        // The rate is read before the refetch, so it holds the choice made before the coupon was
        // applied.
        val shippingRate = checkout.shippingRate
        if (checkout.needsShipping) {
            val shippingRatesTask = ShippingRatesTask(
                -1,
                null,
                parent.activity.applicationContext,
                parent.activity.getString(R.string.list),
                params,
                AppliedCouponRatesCallback(this, shippingRate)
            )
            shippingRatesTask.execute()
        } else {
            parent.activity.applyShippingRate()
            parent.activity.calculateTotalPriceText()
            parent.activity.mShippingProgressDialog?.dismiss()
        }
    }

    override fun onFailure(response: Any) {
        // A response with empty text shows no error and only dismisses the shipping progress
        // dialog.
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
                parent.couponLayout.error = spannableString
                parent.couponLayout.isErrorEnabled = true
            }
        } else {
            parent.activity.mShippingProgressDialog?.dismiss()
        }
        // This runs in both branches, so the input is always unlocked again after a failure.
        parent.progressLayout.visibility = View.GONE
        parent.resultView.visibility = View.VISIBLE
        parent.couponInput.isEnabled = true
    }

}
