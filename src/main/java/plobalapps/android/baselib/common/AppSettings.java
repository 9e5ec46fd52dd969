package plobalapps.android.baselib.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;

/**
 * The app's own settings as the screens read them, from the package-named preferences file and the
 * stored app_info (see PlobalFunctions):
 * <ul>
 * <li>multi-language: whether the store's multi-language feature is on (AppState.LanguageState);</li>
 * <li>last view: app_info's last_view_enabled, whether a web checkout ends on the app's own
 * thank-you screen;</li>
 * <li>the settings screen's toggle: preference "tracking_enabled";</li>
 * <li>recently viewed products: preference "recent_items", a JSON array, newest first.</li>
 * </ul>
 */
public class AppSettings {

    static final String PREF_TRACKING_ENABLED = "tracking_enabled";
    static final String PREF_RECENT_ITEMS = "recent_items";
    static final String PREF_FAVOURITE_ITEMS = "favourite_items";

    private static AppSettings instance;

    private final Context appContext;

    private AppSettings(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isMultiLanguageEnabled() {
        return AppState.LanguageState.isEnabled;
    }

    public boolean isLastViewEnabled() {
        JSONObject appInfo = CoreActivity.DataManager.storedAppInfo(appContext);
        return appInfo != null && appInfo.optBoolean("last_view_enabled", false);
    }

    /**
     * The settings toggle. With write, value is stored first; either way the stored value is
     * returned, value when nothing is stored.
     */
    public boolean syncPreference(boolean write, boolean value) {
        SharedPreferences prefs = prefs();
        if (write) {
            prefs.edit().putBoolean(PREF_TRACKING_ENABLED, value).apply();
            return value;
        }
        return prefs.getBoolean(PREF_TRACKING_ENABLED, value);
    }

    /** A fresh copy of the recently viewed products; empty when none are stored. */
    public JSONArray getRecentItems() {
        String stored = prefs().getString(PREF_RECENT_ITEMS, "");
        if (!TextUtils.isEmpty(stored)) {
            try {
                return new JSONArray(stored);
            } catch (Exception e) {
                // Unreadable stored text counts as no recent items.
            }
        }
        return new JSONArray();
    }

    /** Puts a viewed product (its store JSON) first in the recent items; an earlier view of it goes. */
    public void addRecentItem(JSONObject product) {
        JSONArray recent = getRecentItems();
        JSONArray updated = new JSONArray().put(product);
        for (int i = 0; i < recent.length(); i++) {
            if (!product.optString("id").equals(recent.optJSONObject(i).optString("id"))) {
                updated.put(recent.opt(i));
            }
        }
        prefs().edit().putString(PREF_RECENT_ITEMS, updated.toString()).apply();
    }

    /** The shopper's favourite products ({product_id, title}), newest first; empty when none. */
    public JSONArray getFavouriteItems() {
        try {
            return new JSONArray(prefs().getString(PREF_FAVOURITE_ITEMS, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Adds a product to the favourites, first; a product already there moves first. */
    public void addFavouriteItem(String productId, String title) {
        JSONArray favourites = getFavouriteItems();
        JSONArray updated = new JSONArray();
        try {
            updated.put(new JSONObject().put("product_id", productId).put("title", title));
        } catch (Exception e) {
            return;
        }
        for (int i = 0; i < favourites.length(); i++) {
            if (!productId.equals(favourites.optJSONObject(i).optString("product_id"))) {
                updated.put(favourites.opt(i));
            }
        }
        prefs().edit().putString(PREF_FAVOURITE_ITEMS, updated.toString()).apply();
    }

    public void removeFavouriteItem(int position) {
        JSONArray favourites = getFavouriteItems();
        favourites.remove(position);
        prefs().edit().putString(PREF_FAVOURITE_ITEMS, favourites.toString()).apply();
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
    }
}
