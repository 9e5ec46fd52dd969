/*
 * Receives each page of notifications fetched for PullNotificationFragment and writes the result
 * back into that fragment's state and views. A page appends its rows, moves the paging cursor to
 * the last row's id and, on the first page, marks notifications seen if the screen shows. An empty
 * page ends paging, and a failure shows an error only while nothing is listed.
 */
package garnevel.android.app.checkout

import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import io.reactivex.observers.DisposableObserver
import plobalapps.android.baselib.NotificationModel

class NotificationsSubscriber(fragment: PullNotificationFragment): DisposableObserver<ArrayList<NotificationModel>>() {
    private val fragment: PullNotificationFragment = fragment
    override fun onError(e: Throwable) {
        fragment.loading = false
        // With rows already listed, a failed later page only removes the footer, and lastPage
        // stays false so scrolling can request it again.
        if (fragment.adapter.itemCount == 0) {
            if (fragment.networkStatus.isOnline) {
                fragment.showError(0, fragment.getString(R.string.base_url_failure))
            } else {
                fragment.showError(-1, fragment.getString(R.string.check_internet))
            }
        } else {
            fragment.adapter.hideLoadingFooter()
        }
    }
    override fun onNext(items: ArrayList<NotificationModel>) {
        // A non-empty cursor means a later page requested by scrolling, whose footer is showing;
        // otherwise the full-screen progress was.
        if (!TextUtils.isEmpty(fragment.lastNotificationId)) {
            fragment.adapter.hideLoadingFooter()
        } else {
            if (fragment.binding.progress.visibility == View.VISIBLE) {
                fragment.binding.progress.visibility = View.GONE
            }
        }
        if (items.size > 0) {
            fragment.adapter.addAll(items)
            fragment.markSeenPending = true
            // Read after addAll, so with 30 rows listed this is item 29's id, the cursor for the
            // next request.
            val lastNotiId = fragment.adapter.getItem(fragment.adapter.itemCount - 1).notificationId
            if (TextUtils.isEmpty(fragment.lastNotificationId)) {
                if (fragment.visible || fragment.inMainScreen) fragment.markNotificationsSeen()
            }
            fragment.lastNotificationId = lastNotiId
        } else {
            // The pages already listed stay. This stops the scroll listener from requesting further pages.
            fragment.lastPage = true
        }
        fragment.loading = false
        if (fragment.adapter.itemCount > 0) {
            fragment.binding.recyclerview.visibility = View.VISIBLE
        } else {
            fragment.showError(1, fragment.getString(R.string.no_notifications))
        }
    }
    override fun onComplete() {}
}
