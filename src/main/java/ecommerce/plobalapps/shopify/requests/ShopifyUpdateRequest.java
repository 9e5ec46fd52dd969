package ecommerce.plobalapps.shopify.requests;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.SocialLoginRequest;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import io.reactivex.Observable;
import plobalapps.android.baselib.analytics.AppState;

/**
 * Tells the app builder's social-login endpoint the store password of a social-login customer
 * (mode "UPDATE"), so that the next social login can log in to the store with it. The request is
 * SocialLoginRequest's; this adapts the store's customer to it, with the session's access token as
 * the API key and the stored app info's app_id.
 */
public class ShopifyUpdateRequest {

    private final Context context;
    private final String accessToken;
    private final Customer customer;
    private final String mode;

    public ShopifyUpdateRequest(Context context, String accessToken, Customer customer, String mode) {
        this.context = context.getApplicationContext();
        this.accessToken = accessToken;
        this.customer = customer;
        this.mode = mode;
    }

    /** Emits the customer, its password as the endpoint confirmed it. */
    public Observable<Customer> requestSocialLogin() {
        JSONObject appDetails = new JSONObject();
        ecommerce.plobalapps.shopify.data.model.Customer social = new ecommerce.plobalapps.shopify.data.model.Customer();
        social.email = customer.email;
        social.firstName = customer.firstName;
        social.lastName = customer.lastName;
        social.password = customer.password == null ? "" : customer.password;
        try {
            appDetails.put("api_key", accessToken == null ? "" : accessToken);
            appDetails.put("app_id", AppState.appInfo.getApp_id());
        } catch (JSONException e) {
            return Observable.error(e);
        }
        return new SocialLoginRequest(context, appDetails, social, mode).requestSocialLogin()
                .map(confirmed -> {
                    customer.password = confirmed.password;
                    return customer;
                });
    }
}
