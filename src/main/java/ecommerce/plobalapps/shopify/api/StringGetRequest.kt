/*
 * Builds a GET request carrying the shop-domain header and returns an Observable that runs it
 * through StringRequestSubscriber and emits the raw response body. Each timeout is one minute,
 * half of those used by the JSON and social-login requests.
 */
package ecommerce.plobalapps.shopify.api

import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import plobalapps.android.baselib.analytics.Constants
import java.util.concurrent.TimeUnit

class StringGetRequest(private val url: String) {
    fun fetch(): Observable<String> {
        val client = OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build()

        // The Request is built once here, so every subscription re-sends identical headers,
        // including the domain captured at this call.
        val request = Request.Builder().url(url).get()
                .addHeader("x-plobal-shop-url", Constants.clientBasicInfo.myshopify_domain)
                .build()
        return Observable.create(StringRequestSubscriber(client, request))
    }
}
