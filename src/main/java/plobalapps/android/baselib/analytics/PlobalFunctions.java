package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.json.JSONArray;
import org.json.JSONObject;

import garnevel.android.app.R;

/**
 * Where the app builder's API lives and what the app keeps from it. The base URL is the setting
 * api_base_url; it ends with "/", as callers append paths such as "social-login" to it.
 *
 * The app keeps the API's answers in its package-named preferences file: {@link #PREF_APP_INFO}
 * holds the app_info object and {@link #PREF_FEATURES} the features array, each as JSON text.
 */
public class PlobalFunctions {

    /** Preference key of the stored app_info JSON object. */
    public static final String PREF_APP_INFO = "app_info";
    /** Preference key of the stored features JSON array. */
    public static final String PREF_FEATURES = "features";

    private static PlobalFunctions instance;

    private final Context appContext;

    private PlobalFunctions(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized PlobalFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new PlobalFunctions(context.getApplicationContext());
        }
        return instance;
    }

    /** The instance if one was made, else null; for helpers that have no context of their own. */
    static synchronized PlobalFunctions current() {
        return instance;
    }

    public String getApiBaseUrl(Context context) {
        return context.getString(R.string.api_base_url);
    }

    /** The stored config the app needs before it can start: the API it loads from. */
    public String getConfigValue(Context context) {
        return getApiBaseUrl(context);
    }

    /** The colour of the app's header (the theme's primary colour). Kotlin reads headerBgColor. */
    public int getHeaderBgColor() {
        return ContextCompat.getColor(appContext, R.color.colorPrimary);
    }

    /**
     * The stored feature (menu entry) whose app_feature_id is appFeatureId, as JSON text with
     * feature_id, app_feature_id, feature_name...; "" when there is no such feature.
     */
    public String findMenuFeature(String appFeatureId) {
        if (TextUtils.isEmpty(appFeatureId)) {
            return "";
        }
        String stored = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                .getString(PREF_FEATURES, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        try {
            JSONArray features = new JSONArray(stored);
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.optJSONObject(i);
                if (feature != null && appFeatureId.equals(feature.optString("app_feature_id"))) {
                    return feature.toString();
                }
            }
        } catch (Exception e) {
            Logger.log("PlobalFunctions", "Stored features are not a JSON array: " + e.getMessage());
        }
        return "";
    }

    /** The menu name of the stored feature with this feature_id (e.g. "cart"); "" when none. */
    public String getFeatureName(String featureId) {
        String stored = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                .getString(PREF_FEATURES, "");
        try {
            JSONArray features = new JSONArray(TextUtils.isEmpty(stored) ? "[]" : stored);
            for (int i = 0; i < features.length(); i++) {
                JSONObject feature = features.optJSONObject(i);
                if (feature != null && featureId.equals(feature.optString("feature_id"))) {
                    return feature.optString("feature_name");
                }
            }
        } catch (Exception e) {
            Logger.log("PlobalFunctions", "Stored features are not a JSON array: " + e.getMessage());
        }
        return "";
    }
}
