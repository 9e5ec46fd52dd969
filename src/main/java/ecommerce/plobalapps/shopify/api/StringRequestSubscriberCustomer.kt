package ecommerce.plobalapps.shopify.api

import ecommerce.plobalapps.shopify.data.model.Customer
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Runs a social-login request and emits the customer SocialLoginRequest.parseCustomer reads from
 * the answer, then completes. An answer without the customer's password (e.g. {error}) is an error
 * with the answer's message.
 */
internal class StringRequestSubscriberCustomer(val socialLoginRequest: SocialLoginRequest, val client: OkHttpClient, val requestBuilder: Request.Builder) :
        ObservableOnSubscribe<Customer> {

    @Throws(Exception::class)
    override fun subscribe(subscriber: ObservableEmitter<Customer>) {
        try {
            client.newCall(requestBuilder.build()).execute().use { response ->
                val text = response.body()?.string() ?: ""
                val json = if (text.trim().startsWith("{")) JSONObject(text) else JSONObject()
                val customer = socialLoginRequest.parseCustomer(json)
                if (subscriber.isDisposed) {
                    return
                }
                if (customer != null) {
                    subscriber.onNext(customer)
                    subscriber.onComplete()
                } else {
                    subscriber.onError(Throwable(json.optString("error", "HTTP " + response.code())))
                }
            }
        } catch (ex: Exception) {
            if (!subscriber.isDisposed) {
                subscriber.onError(ex)
            }
        }
    }
}
