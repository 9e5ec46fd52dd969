/*
 * A click opens the billing address screen and passes false as the second argument.
 */
package garnevel.android.app.activities

import android.view.View

class BillingAddressClickListener(private val activity: SinglePageCheckoutActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.openAddressScreen("billing_address", false)
    }

}
