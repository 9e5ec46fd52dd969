/*
 * Fetches the orders again when connected, and otherwise sets the fragment's errorVisible to
 * false.
 */
package garnevel.android.app.checkout

class OrdersRetryRunnable(private val fragment: OrdersFragment) : Runnable {
    override fun run() {
        if (fragment.checkNetworkStatus.isConnected()) {
            fragment.fetchOrders()
        } else {
            fragment.errorVisible = false
        }
    }
}
