/*
 * Observes the cancel-order request. Each String response closes the activity's progress dialog,
 * is parsed as JSON and is passed with the order to handleCancelResponse. An error only closes the
 * dialog.
 */
package garnevel.android.app.activities

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Observer for the cancel order call.
 * Dismisses the progress dialog and passes the parsed response to handleCancelResponse.
 */
class CancelOrderObserver(
            private val activity: MyOrdersDetailsActivity,
            private val orderDetails: ecommerce.plobalapps.shopify.data.models.Customer.Order
) : Observer<String> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(response: String) {
        // The dialog is dismissed before the try, so it closes even when the response is not valid
        // JSON or the handler throws.
        MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
        try {
            val json = JSONObject(response)
            MyOrdersDetailsActivity.handleCancelResponse(activity, json, orderDetails)
        } catch (e: java.lang.Exception) {

        }
    }

    override fun onError(e: Throwable) {
        MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
    }

    override fun onComplete() {

    }
}
