package garnevel.android.app.bridge;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Picks the product page's layout options from the page config's API and section configs (the
 * promos' "api" objects and the reviews config): those that are shown, in their order.
 */
public class LayoutResolver {

    private LayoutResolver() {
    }

    /** The configs whose "show" is not false. */
    public static ArrayList<JSONObject> resolve(ArrayList<JSONObject> configs) {
        ArrayList<JSONObject> shown = new ArrayList<>();
        for (JSONObject config : configs) {
            if (config != null && config.optBoolean("show", true)) {
                shown.add(config);
            }
        }
        return shown;
    }
}
