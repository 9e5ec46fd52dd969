package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.JsonPostRequest;
import ecommerce.plobalapps.shopify.api.StringGetRequest;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.R;
import io.reactivex.Observable;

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
