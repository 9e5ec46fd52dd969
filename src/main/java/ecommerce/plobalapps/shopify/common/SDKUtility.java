package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.model.customer.Customer;

/**
 * The store session: the logged-in customer (kept in the app's preferences, so a restart keeps
 * the login) and the current checkout.
 */
public class SDKUtility {

    private static final String CUSTOMER_KEY = "store_customer";
    private static SDKUtility instance;
    private static Customer customer;
    private final SharedPreferences prefs;

    private SDKUtility(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        customer = new Gson().fromJson(prefs.getString(CUSTOMER_KEY, null), Customer.class);
    }

    public static synchronized SDKUtility getInstance(Context context) {
        if (instance == null) {
            instance = new SDKUtility(context.getApplicationContext());
        }
        return instance;
    }

    public static Customer getCustomer() {
        return customer;
    }

    /** Logs the customer in, or out with null. */
    public static void setCustomer(Customer loggedIn) {
        customer = loggedIn;
        if (instance != null) {
            instance.prefs.edit().putString(CUSTOMER_KEY, loggedIn == null ? null : new Gson().toJson(loggedIn)).apply();
        }
    }
}
