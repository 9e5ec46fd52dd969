package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Records the app's push-notification and launch analytics (through AnalyticsHelper) and holds the
 * state that the analytics and the screens share: the cart being checked out (one item for "buy
 * now", or the whole cart), cached screen data, pending page/policy updates, and the home list's
 * paging flags.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    /** Cached screen data; cleared when the language changes. */
    public static Object cachedData;
    /** A newer pages response waiting to be shown; null when there is none. */
    public static Object pendingPageUpdate;
    /** A newer policies response waiting to be shown; null when there is none. */
    public static Object pendingPolicyUpdate;
    /** Paging of the home product list: a page is loading / the last page has arrived. */
    public static boolean isLoading;
    public static boolean isLastPage;

    private ShoppingCartItem shoppingCartItem;
    private ArrayList<ShoppingCartItem> shoppingCartData = new ArrayList<>();

    private AnalyticsTracker() {
    }

    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    /** Records a tap on a push notification, with the extra details it carried. */
    public void pushNotificationClickedEvent(Bundle extraDetails) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        if (extraDetails != null) {
            for (String key : extraDetails.keySet()) {
                attributes.put(key, String.valueOf(extraDetails.get(key)));
            }
        }
        AnalyticsHelper.getInstance().logEvent("Push Notification Clicked", attributes);
    }

    /** Records an event by its name with its category, action, label and value. */
    public void trackEvent(String category, String action, String label, long value, String name) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("category", category);
        attributes.put("action", action);
        attributes.put("label", label);
        attributes.put("value", value);
        AnalyticsHelper.getInstance().logEvent(name, attributes);
    }

    /** Records a feature event: its details (feature name, action...) and the macro values. */
    public void trackProperties(HashMap<String, Object> macros, JSONObject properties) {
        AnalyticsHelper.getInstance().trackEvent(macros, properties);
    }

    /** The single item of a "buy now" checkout; null when there is none. */
    public ShoppingCartItem getShoppingCartItem() {
        return shoppingCartItem;
    }

    /** Sets the single item of a "buy now" checkout; null when there is none. */
    public void setShoppingCartItem(ShoppingCartItem item) {
        this.shoppingCartItem = item;
    }

    /** The items of the cart being checked out. */
    public ArrayList<ShoppingCartItem> getShoppingCartData() {
        return shoppingCartData;
    }

    /** The index of the cart line of item (the same line id), or -1 when the cart has none. */
    public int getItemIndex(ShoppingCartItem item) {
        for (int i = 0; i < shoppingCartData.size(); i++) {
            if (shoppingCartData.get(i).getLine_item_unique_id().equals(item.getLine_item_unique_id())) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the items of the cart being checked out (ShopifyService.saveCart does); null empties it. */
    public void setShoppingCartData(ArrayList<ShoppingCartItem> items) {
        this.shoppingCartData = items == null ? new ArrayList<ShoppingCartItem>() : items;
    }
}
