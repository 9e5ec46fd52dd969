/*
 * Handles the result of an orders page request for OrdersFragment, updating its paging state and
 * the list view. Both callbacks clear fragment.isLoading first, so OrdersScrollListener can ask
 * for another page afterwards. onSuccess stores the next page token and end flag, then builds the
 * adapter on the first non-empty page or appends to it on later pages.
 */
package garnevel.android.app.checkout

import android.view.View
import ecommerce.plobalapps.shopify.data.models.Customer
import plobalapps.android.baselib.listener.ResponseObserver
import plobalapps.android.baselib.model.ConfigModel

class OrdersResponseCallback(private val fragment: OrdersFragment) : ResponseObserver {
    override fun onError(response: Any) {
        fragment.isLoading = false
        // When offline, only errorVisible is cleared, and the loader and list are left as they
        // are.
        if (!fragment.checkNetworkStatus.isConnected()) {
            fragment.errorVisible = false
        } else {
            val binding = fragment.fragmentMyOrdersBinding!!
            binding.loader.visibility = View.GONE
            // The list is shown again only if earlier pages already built an adapter.
            if (fragment.adapter != null) {
                binding.alCheckoutRecyclerview.visibility = View.VISIBLE
            }
        }
    }

    override fun onSuccess(response: Any) {
        fragment.isLoading = false
        val config = response as ConfigModel
        if (config.object2 != null) {
            fragment.pageToken = config.object2 as String
        }
        // For example, object3 = false sets isOrdersEnded to true, which stops further page loads.
        val hasMorePages = config.object3 as Boolean
        fragment.isOrdersEnded = !hasMorePages
        val fetchedOrders = config.object1 as ArrayList<Customer.Order>

        val binding = fragment.fragmentMyOrdersBinding!!
        binding.loader.visibility = View.GONE
        binding.alCheckoutRecyclerview.visibility = View.VISIBLE
        binding.booErrorscreen.errorScreenView.visibility = View.GONE
        if (fetchedOrders.isNotEmpty()) {
            if (fragment.adapter == null) {
                val activity = fragment.fragmentActivity
                fragment.adapter = fragment.OrdersAdapter(activity, fetchedOrders)
                binding.alCheckoutRecyclerview.adapter = fragment.adapter
            } else {
                fragment.adapter!!.appendOrders(fetchedOrders)
            }
        } else {
            // An empty page that arrives after orders are already listed leaves the list
            // unchanged.
            if (fragment.adapter == null || fragment.adapter!!.orders == null || fragment.adapter!!.orders!!.isEmpty()) {
                fragment.errorVisible = false
            }
        }
    }
}
