package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.model.customer.Customer;

/**
 * The store session: the logged-in customer (kept in the app's preferences, so a restart keeps
 * the login) and the current checkout.
 */
public class SDKUtility {

    private static final String CUSTOMER_KEY = "store_customer";
    private static SDKUtility instance;
    private static Customer customer;
    private static volatile Checkout checkoutNew;
    private final SharedPreferences prefs;
    private final Context context;

    private SDKUtility(Context context) {
        this.context = context;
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

    /** The session's current checkout; null before one is made and after its order is done. */
    public Checkout getCheckoutNew() {
        return checkoutNew;
    }

    /** Makes the checkout the session's current one, or ends it with null. */
    public static void setCheckoutNew(Checkout checkout) {
        checkoutNew = checkout;
    }

    /** The discount code on the current checkout, to be applied by the web checkout; "" when none. */
    public String getLocalDiscount() {
        Checkout checkout = checkoutNew;
        return checkout == null || checkout.discount == null ? "" : checkout.discount.code;
    }

    /** The client of the store's API; getInstance(Context) must have been called once. */
    public static Utility graphClient() {
        if (instance == null) {
            throw new IllegalStateException("SDKUtility.getInstance(Context) comes first");
        }
        return Utility.getInstance(instance.context);
    }
}
