/*
 * Click handler that asks the activity to select a shipping address, passing false as its second
 * argument.
 */
package garnevel.android.app.activities

import android.view.View

internal class ShippingAddressSelectListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectAddress("shipping_address", false)
    }
}
