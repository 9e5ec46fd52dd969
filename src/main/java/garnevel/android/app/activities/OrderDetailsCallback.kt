/*
 * Callback for a single order fetch: on response it shows the fetched order's details on
 * MyOrdersDetailsActivity and then hides loading.
 */
package garnevel.android.app.activities

import android.widget.Toast
import ecommerce.plobalapps.shopify.sdk.callback.ApiCallback
import ecommerce.plobalapps.shopify.data.models.Customer

class OrderDetailsCallback(private val activity: MyOrdersDetailsActivity) : ApiCallback<Customer.Order> {
    /** The order stays as the list gave it, and the failure is told. */
    override fun onError(error: Throwable) {
        try {
            MyOrdersDetailsActivity.hideLoading(activity)
            Toast.makeText(activity, error.localizedMessage, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {

        }
    }

    override fun onResponse(data: Customer.Order) {
        try {
            // Details are shown before loading is hidden; if showOrderDetails throws, the
            // exception is swallowed and the loading view stays up.
            activity.showOrderDetails(data)
            MyOrdersDetailsActivity.hideLoading(activity)
        } catch (e: Exception) {

        }
    }


}
