/*
 * Click handler for the gift card row that logs an analytics event and then opens the gift card
 * dialog, with no check of current state.
 */
package garnevel.android.app.activities

import android.view.View
import garnevel.android.app.bridge.AnalyticsLogger

internal class GiftCardClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsLogger.logEvent("SinglePageCheckoutActivitylayout_gift_card-setOnClickListener")
        activity.showGiftCardDialog()
    }
}
