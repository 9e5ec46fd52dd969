/*
 * Receives a ConfigModel from an Rx stream and turns it into order-screen options on
 * MyOrdersDetailsActivity: a reorder flag, fulfillment actions from object2 and order actions from
 * object4. Loading is hidden at the end of onNext and in onError, so it ends whether the config
 * arrives or fails.
 */
package garnevel.android.app.activities

import org.json.JSONArray
import org.json.JSONObject
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import plobalapps.android.baselib.model.ConfigModel

class ConfigObserver(private val activity: MyOrdersDetailsActivity) : Observer<ConfigModel> {
    override fun onError(error: Throwable) {
        MyOrdersDetailsActivity.hideLoading(activity)
    }

    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(configModel: ConfigModel) {
        if (configModel.object2 is JSONObject) {
            val configObject = configModel.object2  as JSONObject
            // Only the presence of the reorder key counts; its value is never read, and reorder is
            // never set to false here.
            if (configObject.has("reorder")) {
                MyOrdersDetailsActivity.setReorderVisible(activity, true)
             }
            if (configObject.has("fulfillment_actions")) {
                val fulfillmentActions = configObject.getJSONArray("fulfillment_actions")
               MyOrdersDetailsActivity.setFulfillmentActions(activity,fulfillmentActions)
            }
        }
        // object4 is checked apart from object2, so order actions are set even when object2 is not
        // a JSONObject.
        if (configModel.object4 is JSONArray) {
            MyOrdersDetailsActivity.setOrderActions(activity,configModel.object4 as JSONArray)
        }
       MyOrdersDetailsActivity.hideLoading(activity)

    }

}
