/*
 * Handles the shipping rates response. A non-empty list shows the order summary and stores the
 * mapped rate on the activity. An empty list or a failure stops loading and shows that shipping
 * isn't offered to the chosen address. On failure the order summary is still shown, and a toast
 * appears only when the network is down.
 */
package garnevel.android.app.activities

import android.view.View
import com.mikelau.croperino.R
import plobalapps.android.baselib.listeners.ResponseListener

class ShippingRatesCallback(
    private val activity: SinglePageCheckoutActivity,
) : ResponseListener {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(response: Any) {
        // The response must be a List, and a non-List throws. The unchecked cast passes any
        // element type on to mapRates.
        val rates = response as List<Any>

        var isRatesAvailable = false
        if (rates.isNotEmpty()) {
            isRatesAvailable = true

            activity.binding()!!.layoutOrderSummary!!.visibility = View.VISIBLE
            activity.shippingRate = activity.mapRates(rates)
        }
        // Only the empty path clears isLoading in this method, and the non-empty path leaves it as
        // it was.
        if (!isRatesAvailable) {
            activity.isLoading = false

            activity.binding()!!.shippingSelectedRateProgressBar!!.visibility = View.GONE
            activity.binding()!!.shippingSelectedRateTextview.visibility = View.VISIBLE
            activity.binding()!!.shippingSelectedRateEditImageView.visibility = View.GONE
            activity.binding()!!.shippingSelectedRateTextview.text = activity.getString(
                R.string.msg_dont_offer_shipping_to_selected_address,
            )
        }
    }

    override fun onFailure(response: Any) {
        activity.isLoading = false

        activity.binding()!!.layoutOrderSummary!!.visibility = View.VISIBLE
        activity.binding()!!.shippingSelectedRateProgressBar!!.visibility = View.GONE
        activity.binding()!!.shippingSelectedRateTextview.visibility = View.VISIBLE
        activity.binding()!!.shippingSelectedRateEditImageView.visibility = View.GONE
        activity.binding()!!.shippingSelectedRateTextview.text = activity.getString(
            R.string.msg_dont_offer_shipping_to_selected_address,
        )

        // Only a lost connection adds the toast, so a failure while connected shows just the
        // inline message.
        if (!activity.networkStatus.isConnected) {
            activity.showToast(activity.getString(R.string.check_internet))
        }
    }
}
