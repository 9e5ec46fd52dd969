/*
 * Click handler that opens the gift card dialog without logging any analytics event.
 */
package garnevel.android.app.activities

import android.view.View

internal class GiftCardDialogClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showGiftCardDialog()
    }
}
