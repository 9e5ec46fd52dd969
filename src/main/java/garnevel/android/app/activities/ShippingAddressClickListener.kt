/*
 * Click handler that opens the shipping address form, with no check of current state.
 */
package garnevel.android.app.activities

import android.view.View

internal class ShippingAddressClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener{
    override fun onClick(v: View?) {
        activity.openAddressForm("shipping_address")
    }
}
