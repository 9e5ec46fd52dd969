package ecommerce.plobalapps.shopify.api

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request

internal class StringRequestSubscriber<T>(val client: OkHttpClient, val request: Request) :
        ObservableOnSubscribe<String> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<String>) {
        try {
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val response_localized = response.body().string()
                if (response_localized != null && !subscriber.isDisposed) {
                    subscriber.onNext(response_localized)
                    subscriber.onComplete()
                } else {
                    if (!subscriber.isDisposed) {
                        subscriber.onError(Throwable(""))
                    }
                }
            } else {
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
