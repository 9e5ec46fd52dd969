/*
 * Handles the result of submitting payment from SinglePageCheckoutActivity. Both outcomes clear
 * the payment-in-progress flag and close the progress dialog if one exists. Success opens
 * OnePageCheckoutActivity with the amount, any integrations, the payment model and the buy-now
 * flag. Failure shows the error and records an analytics event.
 */
package garnevel.android.app.activities

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.mikelau.croperino.R
import java.util.LinkedHashMap
import plobalapps.android.baselib.callbacks.ResponseCallback

/**
 * Response callback for checkout payment. Handles payment success and navigation to next step.
 */
class CheckoutPaymentListener(private val activity: SinglePageCheckoutActivity) : ResponseCallback {
    override fun onSuccess(result: Any) {
        try {
            // The flag is cleared first and again in the catch, so an exception while building or
            // starting the intent still leaves payment not in progress.
            SinglePageCheckoutActivity.setPaymentInProgress(activity, false)
            if (SinglePageCheckoutActivity.getProgressDialog(activity) != null) {
                SinglePageCheckoutActivity.getProgressDialog(activity)!!.dismiss()
            }

            val intent = Intent(activity, OnePageCheckoutActivity::class.java)
            intent.putExtra("payment_amount", SinglePageCheckoutActivity.getPaymentAmount(activity))
            // Integrations are attached only when the list exists and has at least one entry.
            if (SinglePageCheckoutActivity.getIntegrations(activity) != null && SinglePageCheckoutActivity.getIntegrations(activity)!!.size > 0) {
                intent.putExtra(activity.getString(R.string.integrations),
                    SinglePageCheckoutActivity.getIntegrations(activity))
            }
            val bundle = Bundle()
            bundle.putParcelable(activity.getString(R.string.tag_payment_model), SinglePageCheckoutActivity.getPaymentModel(activity))
            // The buy-now flag goes both into the bundle sent under "EXTRA" and directly on the
            // intent, under the same key.
            bundle.putBoolean(activity.getString(R.string.tag_is_from_buy_now), SinglePageCheckoutActivity.isFromBuyNow(activity))
            intent.putExtra(activity.getString(R.string.tag_is_from_buy_now), SinglePageCheckoutActivity.isFromBuyNow(activity))
            intent.putExtra(activity.getString(R.string.type), "checkout_type_webview")
            intent.putExtra("EXTRA", bundle)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        } catch (e: Exception) {
            SinglePageCheckoutActivity.setPaymentInProgress(activity, false)
        }
    }

    override fun onFailure(errorMessage: Any) {
        // This stays empty when the error text is empty. In that case no error is shown, but the
        // analytics event is still sent with an empty Message.
        var errorMessageStr = ""
        SinglePageCheckoutActivity.setPaymentInProgress(activity, false)
        if (SinglePageCheckoutActivity.getProgressDialog(activity) != null) {
            SinglePageCheckoutActivity.getProgressDialog(activity)!!.dismiss()
        }
        if (!TextUtils.isEmpty(errorMessage.toString())) {
            activity.showPaymentError(errorMessage.toString())
            errorMessageStr = errorMessage.toString()
        }

        val params = LinkedHashMap<String, Any>()
        params["Message"] = errorMessageStr
        params["Type"] = "Shopify Validation"
        activity.analytics.trackEvent("Credit Card Payment Failed", params)
    }
}
