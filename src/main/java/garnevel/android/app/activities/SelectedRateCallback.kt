/*
 * Handles the result of setting a chosen shipping rate on the checkout. On success, it marks the
 * update as done, clears the flag set after address submit, and stores the rate in the cart
 * preferences under the merchant id. It then rebuilds the selected-rate row with the rate's title
 * and a price, which is free, reduced or full. Last, it saves the checkout, shows the shipping
 * method view and recalculates totals. Any exception in that display block is dropped. On failure,
 * it hides the progress bar and the rate layout and shows the title text again.
 */
package garnevel.android.app.activities

import android.view.View
import androidx.core.content.ContextCompat
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.model.checkout.Checkout
import java.math.BigDecimal
import plobalapps.android.baselib.callbacks.ResponseCallback

class SelectedRateCallback(
    private val activity: SinglePageCheckoutActivity,
    private val rate: Checkout.ShippingRate
) : ResponseCallback {
    override fun onSuccess(response: Any) {
        activity.isShippingUpdateSuccess = true
        // Only a true flag is reset, so the flag always ends as false.
        if (activity.shippingUpdateCalledAfterAddressSubmit) {
            activity.shippingUpdateCalledAfterAddressSubmit = false
        }
        activity.mCartSharedPrefUtil.setCartStoredSelectedRateSinglePage(
            activity.applicationContext,
            rate,
            activity.merchantId
        )
        // The row's views are hidden first and then shown again one by one in the try block below.
        activity.binding!!.shippingSelectedRateProgressBar!!.visibility = View.GONE
        activity.binding!!.shippingSelectedRateValueTextview.visibility = View.GONE
        activity.binding!!.shippingSelectedRateTextview.visibility = View.GONE
        activity.binding!!.shippingSelectedRateEditImageView.visibility = View.GONE

        activity.binding!!.layoutShippingRate.visibility = View.VISIBLE
        try {
            activity.binding!!.layoutShippingRate.visibility = View.GONE
            activity.binding!!.shippingSelectedRateRelativeLayout!!.visibility = View.VISIBLE
            activity.binding!!.shippingSelectedRateEditImageView.visibility = View.VISIBLE
            activity.binding!!.shippingSelectedRateTextview.visibility = View.VISIBLE
            activity.binding!!.shippingSelectedRateTextview.text = rate.title
            activity.binding!!.shippingSelectedRateValueTextview.visibility = View.VISIBLE
            // compareTo checks the value and ignores scale, so a price of 0.00 counts as zero here
            // even though equals would not match it.
            if(rate.price.compareTo(BigDecimal(0.0)) == 0){
                activity.binding!!.shippingSelectedRateValueTextview.setTextColor(ContextCompat.getColor(activity.applicationContext,
                    R.color.green
                ))
                activity.binding!!.shippingSelectedRateValueTextview.text =activity.getString(R.string.free_shipping)
            }
            else {
                activity.binding!!.shippingSelectedRateValueTextview.setTextColor(
                    ContextCompat.getColor(
                        activity.applicationContext,
                        R.color.black
                    )
                )
                val sDKUtility = activity.sDKUtility
                val checkoutNew = sDKUtility!!.checkoutNew
                val lDiscountAllocations = checkoutNew.discountAllocations
                // A null or empty list of discount allocations falls through to the full rate
                // price.
                if (lDiscountAllocations != null && lDiscountAllocations.size > 0) {
                    // Shipping price reduced by the first discount allocation
                    val discount = lDiscountAllocations.get(0).amount
                    // The sum is done in Float: a price of 10.00 with a discount of 3.00 gives
                    // 7.0, which is then formatted, while 5.00 less 5.00 gives 0 and shows free
                    // shipping.
                    val finalPrice = rate.price.toFloat() - discount.toFloat()
                    if (finalPrice <= 0) {
                        activity.binding!!.shippingSelectedRateValueTextview.setTextColor(ContextCompat.getColor(activity.applicationContext,
                            R.color.green
                        ))
                        activity.binding!!.shippingSelectedRateValueTextview.text = activity.getString(R.string.free_shipping)
                    } else
                        activity.binding!!.shippingSelectedRateValueTextview.text = activity.priceUtility.formatPrice(
                            finalPrice.toString()
                        )
                } else
                    activity.binding!!.shippingSelectedRateValueTextview.text = activity.priceUtility.formatPrice(
                        rate.price.toString()
                    )
            }
            // These run only after the row is filled, so the saved checkout and the totals use the
            // newly set rate.
            activity.updateCheckoutInSharedPref(true)
            activity.showShippingMethodView()
            activity.calculateTotalPriceText()
        } catch (e: Exception) {
        }

    }

    /**
     * On failure, the rate title view is shown again, but its text and the price view are left
     * unchanged.
     */
    override fun onFailure(response: Any) {
        activity.binding!!.layoutShippingRate.visibility = View.GONE
        activity.binding!!.shippingSelectedRateProgressBar!!.visibility = View.GONE
        activity.binding!!.shippingSelectedRateTextview.visibility = View.VISIBLE
    }
}
