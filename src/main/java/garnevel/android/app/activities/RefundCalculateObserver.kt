/*
 * Observes the refund-calculation request. Each String response closes the activity's progress
 * dialog, is parsed as JSON and is passed with the order to handleRefundResponse. An error only
 * closes the dialog.
 */
package garnevel.android.app.activities

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Observer for the refund calculation call.
 * Dismisses the progress dialog and passes the parsed response to handleRefundResponse.
 */
class RefundCalculateObserver(
            private val activity: MyOrdersDetailsActivity,
            private val orderDetails: ecommerce.plobalapps.shopify.data.models.Customer.Order
) : Observer<String> {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(refundsCalculate: String) {
        try {
            // The dismiss sits inside the try, so an exception from it, from parsing or from
            // handleRefundResponse ends onNext with no further action.
            MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
            val refund = JSONObject(refundsCalculate)
            MyOrdersDetailsActivity.handleRefundResponse(activity, refund, orderDetails)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onError(e: Throwable) {
        MyOrdersDetailsActivity.getProgressDialog(activity)!!.dismiss()
    }

    override fun onComplete() {

    }
}
