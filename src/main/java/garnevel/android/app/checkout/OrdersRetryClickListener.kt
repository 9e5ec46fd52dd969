/*
 * Retry button handler for the orders error screen. When online it shows the loader, hides the
 * error view and fetches again; when offline it only shows the check-internet message.
 */
package garnevel.android.app.checkout

import android.view.View
import com.mikelau.croperino.R

class OrdersRetryClickListener(private val fragment: OrdersFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val binding = fragment.fragmentMyOrdersBinding!!
        if (fragment.checkNetworkStatus.isConnected()) {
            binding.loader.visibility = View.VISIBLE
            binding.booErrorscreen.errorScreenView.visibility = View.GONE
            fragment.fetchOrders()
        } else {
            binding.booErrorscreen.errorMessage.text = fragment.getString(R.string.check_internet)
        }
        // The fade plays on every click, whether or not a fetch starts.
        v.startAnimation(fragment.fadeAnimation)
    }
}
