/*
 * Reacts to the checkout-data load on SinglePageCheckoutActivity. On success it hides the main
 * spinner, shows the discount row, copies the checkout's discount, and then either starts loading
 * shipping rates or enables checkout before it recalculates totals. On failure it hides the
 * loading views; if online it shows the error and disables checkout.
 */
package garnevel.android.app.activities

import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import plobalapps.android.baselib.callbacks.ResponseCallback

/**
 * Response callback for checkout data loading. Handles loading checkout info and shipping rates.
 */
class CheckoutDataListener(private val activity: SinglePageCheckoutActivity) : ResponseCallback {
    override fun onSuccess(result: Any) {
        activity.getBinding()!!.progressBarMain.visibility = View.GONE
        activity.getBinding()!!.discountRelativeLayout!!.visibility = View.VISIBLE
        SinglePageCheckoutActivity.setDiscount(activity, SinglePageCheckoutActivity.getSdkUtility(activity)!!.getCheckoutNew().discount)

        // When a rate is selected, the rate row's text views are hidden and its spinner is shown,
        // then loadShippingRates is started.
        if (SinglePageCheckoutActivity.isShippingRateSelected(activity)) {
            activity.getBinding()!!.selectedRateRelativeLayout!!.visibility = View.VISIBLE
            activity.getBinding()!!.selectedRateProgressBar!!.visibility = View.VISIBLE
            activity.getBinding()!!.shippingSelectedRateTextview.visibility = View.GONE
            activity.getBinding()!!.shippingSelectedRateValueTextview.visibility = View.GONE
            SinglePageCheckoutActivity.loadShippingRates(activity)
        } else {
            activity.getBinding()!!.selectedRateRelativeLayout!!.visibility = View.GONE
            // When no rate is selected, the rate row stays hidden, setShippingLoading gets true
            // and checkout is enabled.
            SinglePageCheckoutActivity.setShippingLoading(activity, true)
            SinglePageCheckoutActivity.setCheckoutEnabled(activity, true)
        }
        activity.updateTotals()
    }

    override fun onFailure(errorMessage: Any) {
        SinglePageCheckoutActivity.setShippingLoading(activity, false)

        activity.getBinding()!!.progressBarMain.visibility = View.GONE
        activity.getBinding()!!.selectedRateRelativeLayout!!.visibility = View.GONE

        val statusInfo = activity.mCheckNetworkStatus

        // Offline, only the connectivity message is shown, and checkout's enabled state is left as
        // it was.
        if (!statusInfo.isConnected()) {
            SinglePageCheckoutActivity.showMessage(activity, activity.getString(R.string.check_internet))
        } else {
            // An empty error text shows nothing but still disables checkout.
            if (!TextUtils.isEmpty(errorMessage.toString())) {
                activity.showError(errorMessage.toString())
            }

            SinglePageCheckoutActivity.setCheckoutEnabled(activity, false)
            SinglePageCheckoutActivity.setShippingLoading(activity, false)
        }
    }
}
