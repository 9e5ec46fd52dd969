package garnevel.android.app.activities

import android.text.TextUtils
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.model.checkout.Checkout
import plobalapps.android.baselib.callbacks.ResponseCallback

class AppliedCouponRatesCallback(
    private val outer: CouponApplyCallback,
    private val rate: Checkout.ShippingRate?
) :
    ResponseCallback {

    /**
     * Checks the rates fetched after a coupon is applied. The earlier rate is matched by code
     * only; without an earlier rate, any rate will do, as on failure. An empty list counts as no
     * match, which shows the shipping-updated alert.
     */
    override fun onSuccess(response: Any) {
        var shippingExists = false
        val list = response as List<Checkout.ShippingRate>
        if (list.isNotEmpty()) {
            for (oneRate in list) {
                if (rate == null || oneRate.code == rate.code) {
                    shippingExists = true
                    break
                }
            }
        }
        val activity = outer.parent.activity
        activity.mShippingProgressDialog?.dismiss()
        if (shippingExists)
        //The selected shipping option is still available after the coupon, so it is applied again
        {
            activity.applyShippingRate()
            activity.calculateTotalPriceText()

        } else
            activity.showAlertMessage(
                """
    ${activity.getString(R.string.shipping_text)}
    ${activity.getString(R.string.shipping_updated_error)}
    """.trimIndent()
            )
    }

    override fun onFailure(response: Any) {

        val activity = outer.parent.activity
        // If a rate had been chosen, a failed fetch means it cannot be confirmed, so the alert is
        // shown. Without one, shipping is applied as usual.
        if (rate != null && !TextUtils.isEmpty(rate.code)) {
            activity.mShippingProgressDialog?.dismiss()
            activity.showAlertMessage(
                """
    ${activity.getString(R.string.shipping_text)}
    ${activity.getString(R.string.shipping_updated_error)}
    """.trimIndent()
            )
        } else {
            activity.applyShippingRate()
            activity.calculateTotalPriceText()
            activity.mShippingProgressDialog?.dismiss()
        }
    }

}
