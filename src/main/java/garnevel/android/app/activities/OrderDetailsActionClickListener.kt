/*
 * Runs one order action, described by a JSON object, when its view is clicked on
 * MyOrdersDetailsActivity. Any requires_refresh_after_action flag is copied to the activity first.
 * When orderActions.isLinkEnabled is set, only webview links are handled, and the screen is
 * started for a result; otherwise link_type selects reorder, cancel, tracking or webview. Each web
 * link becomes a feature_details JSON string (feature_name, container_id, elements_json holding
 * webview_url) that is passed to MainActivityContainer. Reorder and cancel show the activity's
 * shared progress dialog, creating it on first use, before calling into the activity.
 */
package garnevel.android.app.activities

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import org.json.JSONException
import org.json.JSONObject
import garnevel.android.app.bridge.AppUtils

/**
 * Click listener for order actions. Handles cancel, reorder, tracking, and webview actions.
 */
class OrderDetailsActionClickListener(
    private val orderActions: MyOrdersDetailsActivity.OrderActionHandler,
    private val actionJson: JSONObject
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only a present key changes the activity's refresh flag; an absent key leaves its earlier
        // value.
        if (actionJson.has("requires_refresh_after_action")) {
            MyOrdersDetailsActivity.setRequiresRefresh(orderActions.activity, actionJson.getBoolean("requires_refresh_after_action"))
        }
        if (orderActions.isLinkEnabled) {
            // A missing or empty link_type makes the click do nothing beyond the refresh flag.
            if (actionJson.has("link_type") && !TextUtils.isEmpty(actionJson.getString("link_type"))) {
                val linkType = actionJson.getString("link_type")
                // This compares with the literal "webview", while the other branch compares with
                // string resources; reorder, cancel and tracking are ignored while links are
                // enabled.
                if (linkType == "webview") {
                    var sendAnalytics = JSONObject()
                    val elementsJson = JSONObject()
                    // Without a script object nothing opens. With a script that lacks a url,
                    // whatever webUrl orderActions already holds is resolved and used instead.
                    if (!actionJson.isNull("script")) {
                        val script = actionJson.getJSONObject("script")
                        if (!script.isNull("url")) {
                            orderActions.webUrl = script.getString("url")
                            // request_method is forwarded only when the script has a url.
                            if (script.has("request_method")) {
                                elementsJson.put("request_method", script.getString("request_method"))
                            }
                        }

                        // The script's url, when it has one, replaces orderActions.webUrl; it is
                        // resolved and written back.
                        orderActions.webUrl = orderActions.activity.resolveUrl(orderActions.webUrl)
                        try {
                            if (actionJson.has("label")) {
                                sendAnalytics.put("feature_name", actionJson.getString("label"))
                            }
                            // feature_name comes from label only when label is present, and
                            // container_id is "4" on every link path in this listener.
                            sendAnalytics.put("container_id", "4")
                            elementsJson.put("webview_url", orderActions.webUrl)
                            sendAnalytics.put("elements_json", elementsJson)
                            // Only this path adds SOURCE PAGE to the payload.
                            sendAnalytics.put("SOURCE PAGE",orderActions.activity.getString(R.string.tag_analytics_my_order_details))
                            val intent1 = Intent(orderActions.activity, MainActivityContainer::class.java)
                            intent1.putExtra("feature_details", sendAnalytics.toString())
                            // This is started for a result with request code 301; the other paths
                            // use startActivity.
                            orderActions.activity.startActivityForResult(intent1, 301)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        } else {
            if (actionJson.has("link_type") && !TextUtils.isEmpty(actionJson.getString("link_type"))) {
                val linkType = actionJson.getString("link_type")
                // An action without a "label" has an empty one.
                val label = actionJson.optString("label")
                if (linkType == "reorder") {
                    // handle reorder
                    if (MyOrdersDetailsActivity.getProgressDialog(orderActions.activity) == null) {
                        MyOrdersDetailsActivity.setProgressDialog(orderActions.activity,
                            AppUtils.createMessageDialog(orderActions.activity,
                                orderActions.activity.getString(R.string.please_wait),
                                orderActions.activity.layoutInflater))
                    }
                    MyOrdersDetailsActivity.getProgressDialog(orderActions.activity)!!.show()
                    // reorder
                    MyOrdersDetailsActivity.reorder(orderActions.activity, orderActions.activity.orderDetails!!)
                } else if (linkType == "cancel_order") {
                    // Cancel runs only when isCancelAllowed passes; otherwise the click does
                    // nothing and no dialog is shown.
                    if (MyOrdersDetailsActivity.isCancelAllowed(orderActions.activity)) {
                        if (MyOrdersDetailsActivity.getProgressDialog(orderActions.activity) == null) {
                            MyOrdersDetailsActivity.setProgressDialog(orderActions.activity,
                                AppUtils.createMessageDialog(orderActions.activity,
                                    orderActions.activity.getString(R.string.please_wait),
                                    orderActions.activity.layoutInflater))
                        }
                        MyOrdersDetailsActivity.getProgressDialog(orderActions.activity)!!.show()
                        // cancel order
                        MyOrdersDetailsActivity.requestCancel(orderActions.activity, orderActions.activity.orderDetails!!)
                    }
                } else if (linkType == "tracking") {
                    // Any exception in the tracking branch, such as a null orderDetails or a
                    // missing tracking_type, is caught and ends the click without opening
                    // anything.
                    try {
                        val orderDetails = orderActions.activity.orderDetails!!
                        // customerUrl is the default. It is used for any tracking_type other than
                        // customUrl and statusUrl, and for customUrl when the script has no url.
                        var url: String? = orderDetails.customerUrl
                        val trackingType = actionJson.getString("tracking_type")
                        val sendAnalytics = JSONObject()
                        val elementsJson = JSONObject()
                        when (trackingType) {
                            "customUrl" -> {
                                if (!actionJson.isNull("script")) {
                                    val script = actionJson.getJSONObject("script")
                                    if (!script.isNull("url")) {
                                        url = script.getString("url")
                                        if (script.has("request_method")) {
                                            elementsJson.put("request_method", script.getString("request_method"))
                                        }
                                    }

                                    // If the script has no url, the customer URL is resolved
                                    // instead; if that is null, the !! throws and the outer catch
                                    // ends the click.
                                    url = orderActions.activity.resolveUrl(url!!)
                                }
                            }
                            "statusUrl" -> url = orderActions.activity.orderDetails!!.statusUrl
                        }
                        try {
                            if (actionJson.has("label")) {
                                sendAnalytics.put("feature_name", actionJson.getString("label"))
                            }
                            sendAnalytics.put("container_id", "4")
                            // If url is null, JSONObject.put removes webview_url instead of
                            // storing it, so the payload carries no URL.
                            elementsJson.put("webview_url", url)
                            sendAnalytics.put("elements_json", elementsJson)
                            val intent = Intent(orderActions.activity, MainActivityContainer::class.java)
                            intent.putExtra("feature_details", sendAnalytics.toString())
                            orderActions.activity.startActivity(intent)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } catch (e: Exception) {
                    }

                } else if (linkType == orderActions.activity.getString(R.string.external_webview)) {
                    // external webview links are not handled here
                } else if (linkType == orderActions.activity.getString(R.string.webview)) {
                    // Unlike the enabled-link webview path, this path needs a url in the script,
                    // leaves orderActions.webUrl untouched, drops request_method and takes
                    // feature_name from the order title instead of the label.
                    var sendAnalytics = JSONObject()
                    val elementsJson = JSONObject()
                    if (!actionJson.isNull("script")) {
                        val script = actionJson.getJSONObject("script")
                        if (!script.isNull("url")) {
                            var url = script.getString("url")
                            url = orderActions.activity.resolveUrl(url)

                            try {
                                sendAnalytics.put("feature_name", orderActions.activity.orderDetails!!.title)
                                sendAnalytics.put("container_id", "4")
                                elementsJson.put("webview_url", url)
                                sendAnalytics.put("elements_json", elementsJson)

                                val intent1 = Intent(orderActions.activity, MainActivityContainer::class.java)
                                intent1.putExtra("feature_details", sendAnalytics.toString())
                                orderActions.activity.startActivity(intent1)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }
        }
    }
}
