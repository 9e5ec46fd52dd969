/*
 * Handles the retry button on the notifications error panel. It hides that panel first. When
 * online, errorState 1 leaves the screen and any other state reloads notifications behind a
 * spinner; offline, it shows the internet error again. Either way errorState ends at 2, and the
 * button plays the fragment's retry animation.
 */
package garnevel.android.app.checkout

import android.view.View
import com.mikelau.croperino.R
import garnevel.android.app.bridge.AnalyticsLogger

class NotificationsRetryClickListener(private val fragment: PullNotificationFragment) : View.OnClickListener{
    override fun onClick(v: View?) {


        AnalyticsLogger.log(PullNotificationFragment.getLogTag() + "error_screen_retry_btn")
        fragment.binding!!.clearLayout.visibility = View.GONE
        if (fragment.networkStatus.isConnected()) {
            // With errorState 1, a main-screen fragment finishes its activity; otherwise it asks
            // the host to switch to the home tab.
            if (fragment.errorState == 1) {
                if (fragment.inMainScreen) {
                    fragment.fragmentActivity.finish()
                } else {
                    fragment.communication!!.sendAction(fragment.fragmentActivity.getString(R.string.config_shop_home), "change_tab_to_home")
                }
            } else {
                fragment.binding!!.progress.visibility = View.VISIBLE
                fragment.loadNotifications()
            }
            fragment.errorState = 2
        } else {
            fragment.errorState = 2
            fragment.binding!!.progress.visibility = View.GONE
            fragment.showError(-1, fragment.getString(R.string.check_internet))
        }
        v!!.startAnimation(fragment.retryAnimation)

    }

}
