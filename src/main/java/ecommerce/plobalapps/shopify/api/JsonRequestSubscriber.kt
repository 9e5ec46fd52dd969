/*
 * Runs the POST prepared by JsonPostRequest when an Observable subscribes. It emits either one
 * parsed JSONObject followed by completion, or a single error. The call is executed synchronously,
 * so it blocks whichever thread the subscription runs on.
 */
package ecommerce.plobalapps.shopify.api

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

internal class JsonRequestSubscriber(val jsonRequest: JsonPostRequest, val client: OkHttpClient, val requestBuilder: Request.Builder) :
        ObservableOnSubscribe<JSONObject> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<JSONObject>) {
        try {

            // execute() blocks until the reply arrives; a two-minute timeout set by
            // JsonPostRequest throws instead, which lands in the catch below.
            val response = client.newCall(requestBuilder.build()).execute()

            if (response.isSuccessful) {
                val responseString = response.body().string()
                val jsonObject = jsonRequest.parseResponse(responseString)
                if (jsonObject != null) {
                    subscriber.onNext(jsonObject)
                    subscriber.onComplete()
                } else {
                    // A 2xx reply that parses to null (empty or not JSON) is reported as an error
                    // with an empty message.
                    subscriber.onError(Throwable(""))
                }
            } else {
                // The body of a failed reply is never read, so it is closed here to release the
                // connection.
                response.close()
                subscriber.onError(Throwable(""))
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
            subscriber.onError(ex)
        }
    }
}
