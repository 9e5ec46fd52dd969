package garnevel.android.app.checkout;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CategoryModel;

/**
 * The categories opened from the search screen, newest first and each once, in the app's
 * preferences ("recent_categories": a JSON array of {id, name, source}, at most ten).
 */
class CategoryStore {

    static final String PREF_RECENT_CATEGORIES = "recent_categories";
    private static final int MAX_CATEGORIES = 10;

    void save(Context context, CategoryModel category, String source) {
        android.content.SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        JSONArray saved;
        try {
            saved = new JSONArray(preferences.getString(PREF_RECENT_CATEGORIES, "[]"));
        } catch (JSONException e) {
            saved = new JSONArray();
        }
        JSONArray recent = new JSONArray();
        try {
            recent.put(new JSONObject().put("id", category.getCategory_id()).put("name", category.getCategory_name())
                    .putOpt("source", source));
            for (int i = 0; i < saved.length() && recent.length() < MAX_CATEGORIES; i++) {
                JSONObject item = saved.optJSONObject(i);
                if (item != null && !item.optString("id").equals(category.getCategory_id())) {
                    recent.put(item);
                }
            }
        } catch (JSONException e) {
            // put never refuses these values.
        }
        preferences.edit().putString(PREF_RECENT_CATEGORIES, recent.toString()).apply();
    }
}
