/*
 * Sends a JSON object as a POST to a given URL and returns an RxJava Observable that emits the
 * parsed JSON reply. toObservable builds the request and client, then hands both to
 * JsonRequestSubscriber. That subscriber runs the call on subscription and calls back into
 * parseResponse to turn the body into a JSONObject. Nothing is sent until the Observable is
 * subscribed.
 */
package ecommerce.plobalapps.shopify.api

import android.content.Context
import android.text.TextUtils
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import plobalapps.android.baselib.analytics.Constants
import java.util.concurrent.TimeUnit

class JsonPostRequest(private val context: Context, private val payload: JSONObject, private val url: String) {

    fun toObservable(): Observable<JSONObject> {
        val MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        val requestBuilder = Request.Builder()
                .addHeader("x-plobal-shop-url", Constants.clientBasicInfo.myshopify_domain)
        val body = RequestBody.create(MEDIA_TYPE, payload.toString())
        requestBuilder
                .url(url)
                .method("POST", body)

        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        // The builder is passed on rather than a built Request, so each subscription builds and
        // executes its own call.
        return Observable.create(JsonRequestSubscriber(this, client, requestBuilder))
    }

    /**
     * Returns null both for an empty body and for text that is not a JSON object; the subscriber
     * reports either case as an error.
     */
    fun parseResponse(dataResponse: String): JSONObject? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                return JSONObject(dataResponse)
            }
        } catch (ex: Exception) {
        }
        return null
    }

}
