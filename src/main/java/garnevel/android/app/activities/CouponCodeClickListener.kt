/*
 * Click handler for the coupon row that logs an analytics event on every click but opens the
 * coupon dialog only while no coupon code is set. TextUtils.isEmpty treats null and "" alike.
 */
package garnevel.android.app.activities

import android.text.TextUtils
import android.view.View
import garnevel.android.app.bridge.AnalyticsLogger

internal class CouponCodeClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsLogger.logEvent("SinglePageCheckoutActivitylayout_coupon_code-setOnClickListener")
        if (TextUtils.isEmpty(activity.couponCode)) {
            activity.showCouponDialog()
        }
    }
}
