/*
 * Handles the place-order button of the single page checkout by taking one of two paths. When the
 * activity's screen data has a setCheckoutBehaviourWithAddress JSON string, it merges address,
 * rate and cart details into that JSON and opens MainActivityContainer for result 401. Otherwise
 * it checks the shipping address and the payment model, then places the order, processes payment
 * or selects the payment option. With no network it only shows a message, and with an invalid form
 * it does nothing.
 */
package garnevel.android.app.activities

import android.content.Intent
import android.view.View
import com.mikelau.croperino.R
import org.json.JSONObject
import plobalapps.android.baselib.analytics.AnalyticsTracker
import plobalapps.android.baselib.model.ShoppingCartItem
import garnevel.android.app.bridge.AppDetailsBuilder
import java.util.ArrayList

internal class PlaceOrderClickListener(
    private val activity: SinglePageCheckoutActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.networkStatus.isConnected) {
            // An invalid form ends the click silently here, with no message shown.
            if (activity.isFormValid) {
                if (activity.getScreenData() != null && activity.getScreenData()!!.containsKey("setCheckoutBehaviourWithAddress")) {
                    try {
                        // The stored value must be a String holding valid JSON. Anything else
                        // throws, and the outer catch drops the whole click with no feedback.
                        val eventJson = JSONObject(activity.getScreenData()!!["setCheckoutBehaviourWithAddress"] as String)
                        val builder = AppDetailsBuilder.getInstance()
                        val appDetailsJson =
                            builder.buildDetails(
                                activity.applicationContext,
                                activity.shippingAddress,
                                activity.shippingRate,
                            )
                        // Copies each app detail key into the event JSON and overwrites any key
                        // with the same name. A key that fails is skipped on its own, so the
                        // remaining keys are still copied.
                        val elements_iterator = appDetailsJson.keys()
                        while (elements_iterator.hasNext()) {
                            try {
                                val key = elements_iterator.next()
                                eventJson.put(key, appDetailsJson.get(key))
                            } catch (e: Exception) {
                            }
                        }
                        val tracker = AnalyticsTracker.getInstance(activity.applicationContext)
                        var shoppingCartItems = ArrayList<ShoppingCartItem>()
                        // A buy-now checkout sends only the tracker's single item, while a cart
                        // checkout sends the tracker's whole cart list.
                        if (activity.isFromBuyNow) {
                            shoppingCartItems.add(tracker.shoppingCartItem)
                        } else {
                            shoppingCartItems = tracker.shoppingCartData
                        }

                        try {
                            // These keys are put last, so they overwrite any screen, event or cart
                            // value that came from the screen data or the app details.
                            eventJson.put("screen", "checkout")
                            eventJson.put("event", "onload")
                            eventJson.put(
                                "cart",
                                builder.buildCartJson(
                                    activity.applicationContext,
                                    shoppingCartItems,
                                    activity.integrationList,
                                ),
                            )
                        } catch (e: Exception) {
                        }
                        val detailsBuilder = AppDetailsBuilder()
                        val dataJson = JSONObject()
                        dataJson.put(
                            "feature_name",
                            activity.getString(R.string.title_checkout),
                        )
                        // The extra sent is a JSON string with feature_name, container_id "4",
                        // app_details and the merged event JSON under elements_json.
                        dataJson.put("container_id", "4")
                        dataJson.put(
                            "app_details",
                            detailsBuilder.getAppDetails(activity.applicationContext),
                        )
                        dataJson.put("elements_json", eventJson)
                        val goToMainActivityContainer =
                            Intent(
                                activity.applicationContext,
                                MainActivityContainer::class.java,
                            )
                        goToMainActivityContainer.putExtra(
                            "feature_details",
                            dataJson.toString(),
                        )
                        // Request code 401 marks this return in the result handling, apart from
                        // the 201 used for login.
                        activity.startActivityForResult(
                            goToMainActivityContainer,
                            401,
                        )
                    } catch (e: Exception) {
                    }
                } else {
                    if (activity.shippingAddress != null) {
                        // A null payment model makes the click do nothing at all.
                        if (activity.paymentModel != null) {
                            val model = activity.paymentModel!!
                            // Only an option whose id matches the credit_card string, ignoring
                            // case, goes through the card checks. Every other option goes to
                            // selectPaymentOption.
                            if (model.id.equals(activity.getString(R.string.credit_card), ignoreCase = true)) {
                                // process card details
                                if (activity.isCreditCardValid && activity.cardDetails != null) {
                                    // Separate billing needs a billing address. While a payment is
                                    // in progress, both branches are skipped and the click does
                                    // nothing.
                                    if (!activity.useBillingSameAsShipping && activity.billingAddress != null && !activity.isPaymentInProgress) {
                                        activity.placeOrder()
                                    } else if (activity.useBillingSameAsShipping &&
                                        activity.shippingAddress != null &&
                                        !activity.isPaymentInProgress
                                    ) {
                                        // Shipping address is already known to be non-null from
                                        // the outer check, so this branch depends only on the
                                        // same-as-shipping flag and no payment in progress.
                                        activity.placeOrder()
                                    }
                                } else {
                                    // Invalid or missing card details send the flow to
                                    // processPayment with an empty argument instead of placing the
                                    // order.
                                    activity.processPayment("")
                                }
                            } else {
                                activity.selectPaymentOption(model)
                            }
                        }
                    } else {
                        // With no shipping address the user gets a message and the shipping
                        // address form opens, so payment is never reached.
                        activity.showMessage(activity.getString(R.string.add) + " " + activity.getString(R.string.address))
                        activity.openAddressForm("shipping_address")
                    }
                }
            }
        } else {
            activity.showMessage(activity.getString(R.string.check_internet))
        }
    }
}
