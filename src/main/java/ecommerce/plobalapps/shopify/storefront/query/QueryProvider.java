package ecommerce.plobalapps.shopify.storefront.query;

import android.net.Uri;

/**
 * The paths of the store's API for checkouts and orders, relative to its base
 * (Utility.getShop_url()).
 */
public class QueryProvider {

    private static QueryProvider instance;

    public static synchronized QueryProvider getInstance() {
        if (instance == null) {
            instance = new QueryProvider();
        }
        return instance;
    }

    /** Where checkouts are made (POST {line_items}). */
    public String checkouts() {
        return "checkouts";
    }

    /** One checkout (GET); with an action, one step on it (e.g. "discount", "complete"). */
    public String checkout(String checkoutId, String action) {
        String path = "checkouts/" + Uri.encode(checkoutId);
        return action == null ? path : path + "/" + action;
    }

    /** One order (GET). */
    public String order(String orderId) {
        return "orders/" + Uri.encode(orderId);
    }
}
