/*
 * Handles the result of a coupon removal request. On success it clears the stored coupon and
 * switches the coupon views back to the enter-code state. It then refreshes checkout data at once
 * or, when the checkout needs a large cart update, first fetches shipping rates through
 * RemovedCouponRatesCallback. On failure it hides the loader and shows the error text.
 */
package garnevel.android.app.activities

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.api.ShippingRatesRequest
import ecommerce.plobalapps.shopify.model.checkout.Checkout
import plobalapps.android.baselib.listener.ResponseListener

/**
 * The bundle is the one the removal request was sent with, and it is reused for the rates request.
 */
class CouponRemoveCallback internal constructor(
        internal val callback: RemoveCouponDialogListener, private val bundle: Bundle,
        internal val dialog: DialogInterface?) : ResponseListener {
    override fun onSuccess(response: Any) {
        SinglePageCheckoutActivity.setCouponCode(callback.activity, "")
        callback.activity.singlePageCheckoutBinding!!.txtviewCouponcode.visibility = View.VISIBLE
        callback.activity.singlePageCheckoutBinding!!.shippingCartAppliedCouponView.visibility = View.GONE
        callback.activity.singlePageCheckoutBinding!!.imgCouponSelect.visibility = View.GONE
        val checkoutNew = SinglePageCheckoutActivity.getSdkUtility(callback.activity)!!.checkoutNew
        // Captured before the rates call so the new rates can be checked against the line that was
        // selected.
        val shippingLine: Checkout.ShippingLine? = checkoutNew.shippingLine
        val requiredLargeCartUpdate = checkoutNew.requiredLargeCartUpdate
        // In this branch, `RemovedCouponRatesCallback` dismisses the dialog once the rates confirm
        // the current shipping line. The other branch dismisses it directly.
        if (requiredLargeCartUpdate) {
            val ratesRequest = ShippingRatesRequest(-1,
                    null, callback.activity.applicationContext, callback.activity.getString(
                    R.string.list), bundle,
                    RemovedCouponRatesCallback(this, shippingLine)
            )
            ratesRequest.execute()
        } else {
            SinglePageCheckoutActivity.updateCheckoutData(callback.activity)
            SinglePageCheckoutActivity.refreshViews(callback.activity)
            dialog?.dismiss()
        }
    }

    override fun onFailure(response: Any) {
        SinglePageCheckoutActivity.getProgressLoader(callback.activity)!!.hide()
        // A non-empty message is shown while the dialog stays open; an empty one just dismisses
        // the dialog.
        if (!TextUtils.isEmpty(response.toString())) {
            val errorMsg = response.toString()
            if (!TextUtils.isEmpty(errorMsg)) callback.activity.showError(errorMsg)
        } else {
            dialog?.dismiss()
        }
    }

}
