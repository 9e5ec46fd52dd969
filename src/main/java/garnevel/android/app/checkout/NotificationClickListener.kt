/*
 * Turns a row tap into opening that notification: the row's position is looked up in the
 * fragment's adapter, and a null item is ignored.
 */
package garnevel.android.app.checkout

import android.view.View
import plobalapps.android.baselib.listeners.OnItemClickListener

class NotificationClickListener(fragment: PullNotificationFragment): OnItemClickListener {
    private var fragment: PullNotificationFragment = fragment
    override fun onItemClick(view: View, position: Int) {
        val notification = fragment.adapter.getItem(position)
        if (notification != null) {
            fragment.openNotification(notification)
        }
    }
}
