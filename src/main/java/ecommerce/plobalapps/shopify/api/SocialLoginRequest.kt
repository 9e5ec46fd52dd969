/*
 * Sends a customer's social-login details (Facebook user id, email, names, app key) to the app's
 * API and exposes the reply as an Observable of Customer. requestSocialLogin reads the credential
 * headers from appDetails and adds a preview code when the app runs in preview mode. It then picks
 * PUT with an encoded password for type "UPDATE" and POST otherwise, and hands the request to
 * StringRequestSubscriberCustomer. parseCustomer reverses the password encoding from a response
 * and writes the result into the same customer object given to the constructor.
 */
package ecommerce.plobalapps.shopify.api

import android.content.Context
import android.text.TextUtils
import android.util.Base64
import ecommerce.plobalapps.shopify.R
import ecommerce.plobalapps.shopify.data.model.Customer
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import plobalapps.android.baselib.analytics.Constants
import plobalapps.android.baselib.analytics.PlobalFunctions
import java.util.concurrent.TimeUnit

class SocialLoginRequest(private val context: Context, private val appDetails: JSONObject, private val customer: Customer, private val type: String) {

    private val functions = PlobalFunctions.getInstance(context)

    fun requestSocialLogin(): Observable<Customer> {
        // If api_key is missing, both headers stay empty; a missing app_id alone blanks only
        // App-Id and keeps the key.
        var apiKey = ""
        var appId = ""
        try {
            apiKey = appDetails.getString("api_key")
            appId = try {
                appDetails.getString("app_id")
            } catch (ex: Exception) {
                ""
            }
        } catch (ex: Exception) {
        }
        // No slash is inserted, so "social-login" joins directly onto whatever getApiBaseUrl
        // returns.
        val url = "${functions.getApiBaseUrl(context)}social-login"

        val body = JSONObject()
        var MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8")
        // A failing put is swallowed, so the request can go out with only the fields added before
        // the failure.
        try {
            body.put("fb_user_id", customer.fbUserId)
            body.put("email", customer.email)
            body.put("first_name", customer.firstName)
            body.put("last_name", customer.lastName)
            body.put("app_key", Constants.clientBasicInfo.app_key)
        } catch (e: Exception) {}

        var finalUrl = url
        // In preview apps the stored preview code goes both into the query string and into the
        // body; an empty or missing code leaves both untouched.
        if(Constants.clientBasicInfo.is_preview_app) {
            val preferences = context.getSharedPreferences(context.packageName, 0)
            val previewCode = preferences.getString(context.getString(R.string.preview_activity_preview_code), "")
            if(!TextUtils.isEmpty(previewCode)) {
                finalUrl = "$finalUrl?code=$previewCode"
                body.put("code", previewCode)
            }
        }

        val client = OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.MINUTES)
                .writeTimeout(2, TimeUnit.MINUTES)
                .readTimeout(2, TimeUnit.MINUTES)
                .build()

        val request = Request.Builder()

        request.addHeader("Api-Key", apiKey)
                .addHeader("App-Id", appId)
                .addHeader("Version-No", "1")
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", "97")
                .addHeader("Content-Type", "application/json")

        // Both branches build the body the same way, and the UPDATE branch only adds the password
        // first. Newlines are stripped because Base64.DEFAULT wraps lines. Example: "ab" encodes
        // to "YWI=", so "YWI=YWI=" is sent.
        val requestBody = if (!TextUtils.isEmpty(type) && type=="UPDATE"){
            // The password is sent Base64-encoded and repeated twice
            body.put("password", Base64.encodeToString(customer.password.toByteArray(charset("UTF-8")), Base64.DEFAULT).replace("\n","").plus(Base64.encodeToString(customer.password.toByteArray(charset("UTF-8")), Base64.DEFAULT).replace("\n","")))

            RequestBody.create(MEDIA_TYPE, body.toString())
        }else{
            RequestBody.create(MEDIA_TYPE, body.toString())
        }

        request
                .url(finalUrl)
                .method(if (!TextUtils.isEmpty(type) && type=="UPDATE") "PUT" else "POST", requestBody)

        return Observable.create(StringRequestSubscriberCustomer(this, client, request))
    }

    /**
     * Returns the constructor's customer with its password replaced, or null when data or
     * data.password is absent or decoding throws. Example: "YWI=YWI=" has length 8, so its first 4
     * characters "YWI=" are decoded, giving "ab".
     */
    fun parseCustomer(jsonObject: JSONObject): Customer? {
        try {
            if (!jsonObject.isNull("data")) {
                val userJson = jsonObject.getJSONObject("data")
                if (!userJson.isNull("password")) {
                    // Only the first half of the returned value is decoded
                    val password = userJson.getString("password").let {
                        val passwordString = Base64.decode(it.substring(0, it.length / 2).toByteArray(charset("UTF-8")), Base64.DEFAULT)
                        String(passwordString, charset("UTF-8"))
                    }
                    customer.password = password
                    return customer
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }
}
