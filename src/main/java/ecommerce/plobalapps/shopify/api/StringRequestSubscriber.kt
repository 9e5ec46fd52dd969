/*
 * Executes a prebuilt request when subscribed and emits the response body as one String followed
 * by completion, or a single error. Unlike JsonRequestSubscriber, it checks whether the subscriber
 * is disposed before every emission, so nothing is delivered after disposal. Exceptions here are
 * not printed.
 */
package ecommerce.plobalapps.shopify.api

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class StringRequestSubscriber(val client: OkHttpClient, val request: Request) :
        ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<String>) {
        try {
            // This is a blocking call, so it runs on the subscribing thread until the reply
            // arrives or a timeout throws.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val responseString = response.body().string()
                // A disposed subscriber gets nothing here, and the else branch checks disposal
                // again, so no error is sent to it either.
                if (responseString != null && !subscriber.isDisposed) {
                    subscriber.onNext(responseString)
                    subscriber.onComplete()
                } else {
                    if (!subscriber.isDisposed) {
                        subscriber.onError(Throwable(""))
                    }
                }
            } else {
                // The unread body is closed to free the connection before the error is reported.
                response.close()
                if (!subscriber.isDisposed) {
                    subscriber.onError(Throwable(""))
                }
            }
        } catch (ex: Exception) {
            if (!subscriber.isDisposed) {
                subscriber.onError(ex)
            }
        }
    }
}
