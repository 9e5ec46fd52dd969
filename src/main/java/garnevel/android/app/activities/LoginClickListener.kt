/*
 * Click handler that logs an analytics event and launches LoginActivity for a result. The intent
 * marks the launch as coming from order placement and as a non-guest login, and passes the
 * checkout title as the source screen.
 */
package garnevel.android.app.activities

import android.content.Intent
import android.view.View
import com.mikelau.croperino.R
import garnevel.android.app.bridge.AnalyticsLogger

internal class LoginClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        AnalyticsLogger.logEvent("SinglePageCheckoutActivitybtn_myprofile_login-setOnClickListener")
        val goToLogin =
            Intent(
                activity.applicationContext,
                LoginActivity::class.java,
            )
        goToLogin.putExtra("isFromPlaceOrder", true)
        goToLogin.putExtra(
            activity.applicationContext.getString(R.string.tag_analytics_macro_source_screen),
            activity.getString(R.string.title_checkout),
        )
        goToLogin.putExtra("is_guest_login", false)
        // The result handling must check request code 201 to tell this login return apart from
        // other launches.
        activity.startActivityForResult(
            goToLogin,
            201,
        )
        // Runs right after the start call, because overridePendingTransition takes effect only
        // when it follows startActivity.
        activity.overridePendingTransition(
            R.anim.screen_open_enter,
            R.anim.screen_open_exit,
        )
    }
}
