/*
 * Dialog button that re-checks the network on each click: if connected, checkout proceeds and the
 * dialog is dismissed; otherwise the check_internet message is shown and nothing is dismissed.
 */
package garnevel.android.app.activities

import android.content.DialogInterface
import com.mikelau.croperino.R

internal class CheckInternetRetryListener(private val activity: SinglePageCheckoutActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (activity.mCheckNetworkStatus.isConnected()) {
            SinglePageCheckoutActivity.proceedCheckout(activity)
            dialog.dismiss()
        } else {
            SinglePageCheckoutActivity.showMessage(activity, activity.getString(R.string.check_internet))
        }
    }
}
