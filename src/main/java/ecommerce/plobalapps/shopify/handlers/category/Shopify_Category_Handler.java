package ecommerce.plobalapps.shopify.handlers.category;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import plobalapps.android.baselib.model.ConfigModel;

/**
 * Fetches the store's collections (GET &lt;store API&gt;collections, or the path the category
 * config names) and nests them by parent_id: the answer's object2 is the tree of top-level
 * collections, each {id, title, image, parent_id, items: [its sub-collections]}, the form
 * DynamicLayoutUtility turns into category blocks.
 */
public class Shopify_Category_Handler {

    private final Context context;
    private final String path;

    /** path: relative to the store's API (e.g. "collections"), or a full URL. */
    public Shopify_Category_Handler(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public Observable<ConfigModel> getCategories() {
        Utility utility = Utility.getInstance(context);
        String url = path.startsWith("http://") || path.startsWith("https://") ? path : utility.getShop_url() + path;
        return utility.request(url, null).map(answer -> {
            ConfigModel model = new ConfigModel();
            model.object2 = nest(answer.getJSONArray("items"));
            return model;
        });
    }

    /** The collections with no (or an unknown) parent, each holding its children in items. */
    private static JSONArray nest(JSONArray collections) throws JSONException {
        Map<String, JSONObject> byId = new LinkedHashMap<>();
        for (int i = 0; i < collections.length(); i++) {
            JSONObject node = new JSONObject(collections.getJSONObject(i).toString());
            node.put("items", new JSONArray());
            byId.put(node.getString("id"), node);
        }
        JSONArray roots = new JSONArray();
        for (JSONObject node : byId.values()) {
            JSONObject parent = byId.get(node.optString("parent_id"));
            if (parent == null || parent == node) {
                roots.put(node);
            } else {
                parent.getJSONArray("items").put(node);
            }
        }
        return roots;
    }
}
