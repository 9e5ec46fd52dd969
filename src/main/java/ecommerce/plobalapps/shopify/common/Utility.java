package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.List;

import ecommerce.plobalapps.shopify.api.JsonPostRequest;
import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.R;
import io.reactivex.Observable;
import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.Variant;

/**
 * The store module's shared helpers: where the store's API lives (the setting store_base_url), the
 * logged-in customer, and the requests to both APIs.
 */
public class Utility {

    private static Utility instance;
    private final Context context;

    private Utility(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Utility getInstance(Context context) {
        if (instance == null) {
            instance = new Utility(context);
        }
        return instance;
    }

    /** The store's API, ending with "/". */
    public String getShop_url() {
        return context.getString(R.string.store_base_url);
    }

    public boolean IsUserLoggedIn() {
        return SDKUtility.getCustomer() != null;
    }

    /** The shop's domain (client_basic_info's myshopify_domain); "" before the app info is loaded. */
    public String getShopDomain() {
        return AppState.clientInfo == null || AppState.clientInfo.myshopify_domain == null
                ? "" : AppState.clientInfo.myshopify_domain;
    }

    /** The key the app uses on the store's API (client_basic_info's app_key); "" before it is loaded. */
    public String get_Sdk_api_key() {
        return AppState.clientInfo == null || AppState.clientInfo.app_key == null ? "" : AppState.clientInfo.app_key;
    }

    /**
     * The store's customer-account setting, client_basic_info's customer_accounts in the stored
     * app info: "disabled", "optional" or "required"; "" when it is not known.
     */
    public String getCustomerAccountSettings() {
        JSONObject appInfo = CoreActivity.DataManager.storedAppInfo(context);
        JSONObject client = appInfo == null ? null : appInfo.optJSONObject("client_basic_info");
        return client == null ? "" : client.optString("customer_accounts");
    }

    /** The variant with this id, or null when the list has none. */
    public Variant getVariantByVariantId(String variantId, List<Variant> variants) {
        for (Variant variant : variants) {
            if (variant.getVariants_Id() != null && variant.getVariants_Id().equals(variantId)) {
                return variant;
            }
        }
        return null;
    }

    /**
     * Drops the store data that is bound to the shopper's language before it changes: the
     * session's checkout with its token, applied coupon and gift cards, so the next checkout is
     * made afresh from the cart. The login and the cart's items stay.
     */
    public void clearEcomData() {
        SDKUtility.setCheckoutNew(null);
        AppState.cartToken = null;
        AppState.sessionToken = null;
        AppState.appliedCoupon = "";
        AppState.couponState = null;
        AppState.giftCodes.clear();
    }

    /**
     * A GET (body null) or POST of the given URL, with the logged-in customer's token. An answer
     * {error: message} ends in onError with that message.
     */
    public Observable<JSONObject> request(String url, JSONObject body) {
        Customer customer = SDKUtility.getCustomer();
        String token = customer == null ? null : customer.customerAccessToken.accessToken;
        Observable<JSONObject> answer;
        try {
            if (body == null) {
                Uri uri = Uri.parse(url);
                if (token != null) {
                    uri = uri.buildUpon().appendQueryParameter("customer_token", token).build();
                }
                answer = new StringGetRequest(uri.toString()).fetch().map(JSONObject::new);
            } else {
                if (token != null && !body.has("customer_token")) {
                    body.put("customer_token", token);
                }
                answer = new JsonPostRequest(context, body, url).toObservable();
            }
        } catch (Exception e) {
            return Observable.error(e);
        }
        return answer.flatMap(json -> json.has("error")
                ? Observable.<JSONObject>error(new Exception(json.getString("error"))) : Observable.just(json));
    }
}
