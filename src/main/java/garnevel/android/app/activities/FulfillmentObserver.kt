/*
 * Receives the fulfillment list for the order shown in MyOrdersDetailsActivity, stores it on that
 * order and renders the order again with it. The loading view is hidden and the order layout shown
 * before rendering.
 */
package garnevel.android.app.activities

import android.view.View
import android.widget.Toast
import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class FulfillmentObserver(private val activity: MyOrdersDetailsActivity) : Observer<ArrayList<FulfillmentItem>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    /** The order is shown as loaded, without the shipments asked for, and the failure is told. */
    override fun onError(error: Throwable) {
        MyOrdersDetailsActivity.hideLoading(activity)
        Toast.makeText(activity, error.localizedMessage, Toast.LENGTH_SHORT).show()
    }

    override fun onNext(data: ArrayList<FulfillmentItem>) {
        // Each step returns early when a view or the order is null, so a half-built screen stops
        // partway, for example loading hidden but the order not shown; any exception is swallowed.
        try {
            val ll_loading = activity.loadingLayout ?: return
            ll_loading.visibility = View.GONE
            val order = activity.order ?: return
            // Fulfillments are stored on the order before renderOrder runs, so the render includes
            // them.
            order.fulfillments = data
            val ll_order = activity.orderLayout ?: return
            ll_order.visibility = View.VISIBLE
            val localOrder = activity.order ?: return
            val orderLayout = activity.orderLayout ?: return
            activity.renderOrder(localOrder, orderLayout)
        } catch (e: Exception) {

        }

    }

}
