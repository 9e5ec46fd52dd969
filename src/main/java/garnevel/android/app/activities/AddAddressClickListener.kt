/*
 * Click handler that starts payment processing with an empty argument once the activity has a
 * shipping address, and otherwise shows an "add address" message built from two string resources.
 */
package garnevel.android.app.activities

import android.view.View
import com.mikelau.croperino.R

internal class AddAddressClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.shippingAddress != null) {
            activity.processPayment("")
        } else {
            activity.showMessage(activity.getString(R.string.add) + " " + activity.getString(R.string.address))
        }
    }
}
