/*
 * Opens the item detail for an order line, passing the item's name, when the checkout activity
 * reports a network connection; offline, it shows the connectivity error instead.
 */
package garnevel.android.app.activities

import android.view.View
import com.mikelau.croperino.R
import plobalapps.android.baselib.model.OrderDetailsItemModel

/**
 * Click listener for an order line item; requires a network connection.
 */
class OrderItemClickListener(private val activity: SinglePageCheckoutActivity,
                             private val orderItem: OrderDetailsItemModel) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.mCheckNetworkStatus.isConnected()) {
            SinglePageCheckoutActivity.openItemDetail(activity, orderItem.getName())
        } else {
            activity.showError(activity.getString(R.string.check_internet))
        }
    }
}
