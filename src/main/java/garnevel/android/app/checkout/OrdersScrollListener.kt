/*
 * Passes OrdersFragment's isLoading and isOrdersEnded flags to EndlessScrollListener and answers
 * loadMore with another page fetch.
 */
package garnevel.android.app.checkout

import androidx.recyclerview.widget.LinearLayoutManager
import garnevel.android.app.bridge.EndlessScrollListener

class OrdersScrollListener(private val fragment: OrdersFragment, private val linearLayoutManager: LinearLayoutManager, layoutManager: LinearLayoutManager) : EndlessScrollListener(layoutManager) {
    override fun isLoading(): Boolean {
        return fragment.isLoading
    }

    override fun isLastPage(): Boolean {
        return fragment.isOrdersEnded
    }

    override fun loadMore() {
        if (fragment.checkNetworkStatus.isConnected()) {
            fragment.fetchOrders()
        } else {
            // When offline no fetch is made and the adapter is only redrawn, which needs an
            // adapter to exist already.
            fragment.adapter!!.notifyDataSetChanged()
        }
    }

}
