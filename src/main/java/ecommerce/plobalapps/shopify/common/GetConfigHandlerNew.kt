package ecommerce.plobalapps.shopify.common

import android.content.Context
import io.reactivex.Observable
import org.json.JSONObject
import plobalapps.android.baselib.analytics.PlobalFunctions
import plobalapps.android.baselib.model.ConfigModel

/**
 * The configs fetched by feature or by purpose rather than by a screen's tag. Each answer's
 * object1 is the config JSONObject.
 */
object GetConfigHandlerNew {

    /**
     * The settings of a tabbed home screen: the elements_json of the feature (GET
     * <api>features/{featureId}), with its colours and the "arrangement" of tabs.
     */
    fun getHomeScreen51Config(context: Context, featureId: String?): Observable<ConfigModel> {
        val url = PlobalFunctions.getInstance(context).getApiBaseUrl(context) + "features/" + featureId
        return Utility.getInstance(context).request(url, null).map { feature ->
            val model = ConfigModel()
            model.object1 = feature.optJSONObject("elements_json")
            model
        }
    }

    /** The web checkout's config (GET <api>config/checkout), e.g. checkout_backpress. */
    fun getCheckoutConfig(context: Context): Observable<ConfigModel> =
            GetConfigHandler(context, "checkout", JSONObject()).sendRequest()
}
