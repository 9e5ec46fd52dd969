/*
 * A click does the same as BillingAddressClickListener: it opens the billing address screen with
 * false.
 */
package garnevel.android.app.activities

import android.view.View

class BillingAddressEditClickListener(private val activity: SinglePageCheckoutActivity) : View.OnClickListener{

    override fun onClick(view: View?) {
        activity.openAddressScreen("billing_address", false)
    }

}
