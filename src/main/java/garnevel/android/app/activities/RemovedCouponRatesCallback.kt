/*
 * Checks the shipping rates fetched after a coupon removal against the shipping line that was
 * selected before it. If that line is still offered, or none was selected, checkout data and views
 * are refreshed. Otherwise an alert says shipping was updated, and the removal dialog is dismissed
 * in both cases.
 */
package garnevel.android.app.activities

import android.text.TextUtils
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.model.checkout.Checkout
import plobalapps.android.baselib.listener.ResponseListener

class RemovedCouponRatesCallback internal constructor(
        private val callback: CouponRemoveCallback, private val selectedLine: Checkout.ShippingLine?) : ResponseListener {
    override fun onSuccess(response: Any) {
        // Unchecked cast: a response of any other type throws ClassCastException here.
        val list = response as List<Checkout.ShippingLine>
        var isFoundMethod = false
        // An empty list leaves isFoundMethod false, so the alert shows even when no line was
        // selected.
        if (list.size > 0) {
            for (i in list.indices) {
                val lineId = list[i].id
                // Without a selected line, any rate will do, as on failure.
                if (selectedLine == null || lineId == selectedLine.id) {
                    isFoundMethod = true
                    break
                }
            }
        }
        callback.dialog?.dismiss()
        if (isFoundMethod) {
            SinglePageCheckoutActivity.updateCheckoutData(callback.callback.activity)
            SinglePageCheckoutActivity.refreshViews(callback.callback.activity)
        } else {
            val errorString = callback.callback.activity.getString(R.string.shipping_updated_error)
            callback.callback.activity.showAlert(errorString)
        }
    }

    override fun onFailure(response: Any) {
        // A failure only counts as a changed shipping method when a line with a non-empty id was
        // selected; otherwise the checkout is refreshed as on success.
        if (selectedLine != null && !TextUtils.isEmpty(selectedLine.id)) {
            callback.dialog?.dismiss()
            val errorString = callback.callback.activity.getString(R.string.shipping_updated_error)
            callback.callback.activity.showAlert(errorString)
        }else{
            SinglePageCheckoutActivity.updateCheckoutData(callback.callback.activity)
            SinglePageCheckoutActivity.refreshViews(callback.callback.activity)
            callback.dialog?.dismiss()
        }

    }
}
