/*
 * Handles the result of a call made before a webview checkout. Both success and failure hide the
 * main progress bar, fetch SDKUtility again into the activity and refresh the cart. If the given
 * intent has a url extra, it then opens OnePageCheckoutActivity with the payment amount, any
 * integrations, the buy-now flag, the checkout_type_webview type and an "Other" payment model in
 * an EXTRA bundle. The two paths differ in the order of these steps and in what the EXTRA bundle
 * holds.
 */
package garnevel.android.app.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.mikelau.croperino.R
import ecommerce.plobalapps.shopify.common.SDKUtility
import plobalapps.android.baselib.listeners.ResponseListener
import plobalapps.android.baselib.model.PaymentOptionsModel

class WebviewFallbackCallback(
    private val activity: SinglePageCheckoutActivity,
    private val intent: Intent?
) : ResponseListener {
    override fun onSuccess(response: Any) {
        activity.binding()!!.progressBarMain.visibility = View.GONE
        // sdkUtility is replaced before refreshCart runs, so the refresh uses the instance
        // getInstance returns at this point.
        activity.sdkUtility = SDKUtility.getInstance(activity.applicationContext)
        activity.refreshCart()
        // A null intent, or one with no url extra, ends here after the cart refresh. Only the
        // presence of the url extra is checked, never its value.
        if (intent != null) {
            if (intent.hasExtra("url")) {
                // Any exception while building or starting the intent is swallowed, leaving the
                // user on this screen with the progress bar already hidden.
                try {
                    val goToPaymentOption = Intent(activity.applicationContext, OnePageCheckoutActivity::class.java)
                    goToPaymentOption.putExtra("payment_amount", activity.paymentAmount)
                    // Integrations are added only when the list is non-null and non-empty, so an
                    // empty list means no integrations extra at all.
                    if (activity.integrationList != null && activity.integrationList!!.size > 0) {
                        goToPaymentOption.putExtra(activity.getString(R.string.integrations), activity.integrationList)
                    }
                    val bundle = Bundle()
                    // The payment model sent is always a new one named Other with id other, not
                    // the activity's own paymentModel.
                    val model = PaymentOptionsModel()
                    model.name = "Other"
                    model.id = "other"
                    bundle.putParcelable(activity.getString(R.string.tag_payment_model), model)
                    // On the success path the buy-now flag goes both into the bundle and in as a
                    // top-level extra.
                    bundle.putBoolean(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow)
                    goToPaymentOption.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow)
                    goToPaymentOption.putExtra(activity.getString(R.string.type), "checkout_type_webview")
                    goToPaymentOption.putExtra("EXTRA", bundle)
                    activity.startActivity(goToPaymentOption)
                    // Must follow startActivity for the open animation to apply to this
                    // transition.
                    activity.overridePendingTransition(garnevel.android.app.R.anim.screen_open_enter, garnevel.android.app.R.anim.screen_open_exit)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onFailure(response: Any) {
        activity.sdkUtility = SDKUtility.getInstance(activity.applicationContext)
        activity.refreshCart()
        // On failure the progress bar is hidden after the cart refresh, while success hides it
        // first.
        activity.binding()!!.progressBarMain.visibility = View.GONE
        if (intent != null) {
            if (intent.hasExtra("url")) {
                val bundle = Bundle()
                bundle.putParcelable(activity.getString(R.string.tag_payment_model), activity.paymentModel)
                bundle.putBoolean(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow)
                try {
                    val goToPaymentOption = Intent(activity.applicationContext, OnePageCheckoutActivity::class.java)
                    goToPaymentOption.putExtra("payment_amount", activity.paymentAmount)
                    if (activity.integrationList != null && activity.integrationList!!.size > 0) {
                        goToPaymentOption.putExtra(activity.getString(R.string.integrations), activity.integrationList)
                    }
                    // This EXTRA bundle holds only the Other model, without the buy-now flag the
                    // success path adds, though the flag is still sent as a top-level extra below.
                    val bd = Bundle()
                    val model = PaymentOptionsModel()
                    model.name = "Other"
                    model.id = "other"
                    bd.putParcelable(activity.getString(R.string.tag_payment_model), model)
                    goToPaymentOption.putExtra(activity.getString(R.string.tag_is_from_buy_now), activity.isFromBuyNow)
                    goToPaymentOption.putExtra(activity.getString(R.string.type), "checkout_type_webview")
                    goToPaymentOption.putExtra("EXTRA", bd)
                    activity.startActivity(goToPaymentOption)
                    // As on the success path, the animation call comes right after startActivity
                    // so it applies to this launch.
                    activity.overridePendingTransition(garnevel.android.app.R.anim.screen_open_enter, garnevel.android.app.R.anim.screen_open_exit)
                } catch (e: Exception) {
                }
            }
        }
    }
}
