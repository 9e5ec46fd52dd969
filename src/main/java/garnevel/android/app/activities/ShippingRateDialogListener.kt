/*
 * Dialog button that refreshes shipping choices from the SDK checkout's available rates, then
 * reloads checkout.
 */
package garnevel.android.app.activities

import android.content.DialogInterface

internal class ShippingRateDialogListener(private val activity: SinglePageCheckoutActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val isSuccess = activity.sdkUtility!!.checkoutNew.availableShippingRates.ready
        val rates = activity.sdkUtility!!.checkoutNew.availableShippingRates.shippingRates
        // Rates are used only when marked ready and non-empty, and they turn shipping on;
        // otherwise they are cleared. Checkout reloads in both cases.
        if (isSuccess && rates != null && rates.size > 0) {
            activity.shippingRates = SinglePageCheckoutActivity.buildShippingRates(activity, rates)
            activity.isShippingEnabled = true
        } else {
            SinglePageCheckoutActivity.clearShippingRates(activity)
        }
        SinglePageCheckoutActivity.reloadCheckout(activity)
    }
}
