package plobalapps.android.baselib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.AppInfoModel;
import plobalapps.android.baselib.model.AppSettingsModel;
import plobalapps.android.baselib.model.ClientBasicInfo;
import plobalapps.android.baselib.model.FeatureModel;
import plobalapps.android.baselib.model.StoreConfigModel;
import plobalapps.android.baselib.model.UserBasicInfo;

/**
 * Base of the activities that can be opened before the app has loaded (e.g. from a notification):
 * its {@link #dataManager} puts what the app stored back into AppState.
 */
public class CoreActivity extends AppCompatActivity {

    protected DataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new DataManager(getApplicationContext());
    }

    /**
     * Reads the app's stored data into AppState. The data is kept in the package-named
     * preferences file as JSON text, in the form the app builder's API sends it:
     * <ul>
     * <li>{@link PlobalFunctions#PREF_APP_INFO}: the app_info object (app_id, name, menu_type,
     * is_free_trial_expired, is_preview_app, login_required, selected_currency, settings,
     * client_basic_info...);</li>
     * <li>{@link PlobalFunctions#PREF_FEATURES}: the features array (id, feature_id,
     * app_feature_id, feature_name...);</li>
     * <li>{@link #PREF_USER_INFO}: the signed-in user, {plobal_user_id, plobal_access_token}.</li>
     * </ul>
     * JSON keys map to the models' fields in snake case; a boolean field x also reads the key
     * is_x, as the models' is_x() getters are named.
     */
    public static class DataManager {

        /** Preference key of the stored user info JSON object. */
        public static final String PREF_USER_INFO = "user_info";

        private static final String TAG = "DataManager";

        private static final FieldNamingStrategy NAMING = new FieldNamingStrategy() {
            @Override
            public String translateName(Field field) {
                String name = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES.translateName(field);
                if (field.getType() == boolean.class && !name.startsWith("is_")) {
                    return "is_" + name;
                }
                return name;
            }
        };
        private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(NAMING).create();
        // UserBasicInfo keeps the user in static fields, which Gson skips unless told otherwise.
        private static final Gson STATIC_GSON = new GsonBuilder().setFieldNamingStrategy(NAMING)
                .excludeFieldsWithModifiers(Modifier.TRANSIENT).create();

        private final Context appContext;

        public DataManager(Context context) {
            this.appContext = context.getApplicationContext();
        }

        /** Puts the stored user id and access token into UserBasicInfo. */
        public void loadUserInfo() {
            String stored = prefs(appContext).getString(PREF_USER_INFO, "");
            if (TextUtils.isEmpty(stored)) {
                return;
            }
            try {
                STATIC_GSON.fromJson(stored, UserBasicInfo.class);
            } catch (Exception e) {
                Log.w(TAG, "Stored user info is unreadable", e);
            }
        }

        /**
         * Puts the stored app info into AppState (appInfo and its other names, appSettings,
         * clientInfo) and the store owner's settings into both Constants classes.
         */
        public void loadAppInfo() {
            JSONObject appInfo = storedAppInfo(appContext);
            if (appInfo == null) {
                return;
            }
            try {
                AppState.setAppInfo(GSON.fromJson(appInfo.toString(), AppInfoModel.class));
                JSONObject settings = appInfo.optJSONObject("settings");
                if (settings != null) {
                    AppState.appSettings = GSON.fromJson(settings.toString(), AppSettingsModel.class);
                }
                JSONObject client = appInfo.optJSONObject("client_basic_info");
                if (client != null) {
                    ClientBasicInfo clientInfo = GSON.fromJson(client.toString(), ClientBasicInfo.class);
                    AppState.setClientInfo(clientInfo);
                    plobalapps.android.baselib.analytics.Constants.clientBasicInfo = clientInfo;
                    plobalapps.android.baselib.common.Constants.clientBasicInfo = clientInfo;
                }
                JSONObject store = appInfo.optJSONObject("store_config");
                if (store != null) {
                    StoreConfigModel storeConfig = GSON.fromJson(store.toString(), StoreConfigModel.class);
                    storeConfig.setSelectedLanguage(AppState.config.getSelectedLanguage());
                    AppState.setStoreConfig(storeConfig);
                }
            } catch (Exception e) {
                Log.w(TAG, "Stored app info is unreadable", e);
            }
        }

        /** Replaces AppState.featureList with the stored features, in their order. */
        public void loadFeatures() {
            String stored = prefs(appContext).getString(PlobalFunctions.PREF_FEATURES, "");
            if (TextUtils.isEmpty(stored)) {
                return;
            }
            try {
                JSONArray features = new JSONArray(stored);
                AppState.featureList.clear();
                for (int i = 0; i < features.length(); i++) {
                    AppState.featureList.add(GSON.fromJson(features.getJSONObject(i).toString(), FeatureModel.class));
                }
            } catch (Exception e) {
                Log.w(TAG, "Stored features are unreadable", e);
            }
        }

        /** The stored feature with this app_feature_id as JSON text; "" when there is none. */
        public String getFeatureJson(String appFeatureId) {
            return PlobalFunctions.getInstance(appContext).findMenuFeature(appFeatureId);
        }

        /** Whether the app asks the shopper to log in before anything else: app_info's login_required. */
        public boolean isLoginRequired(Context context) {
            JSONObject appInfo = storedAppInfo(context);
            return appInfo != null && appInfo.optBoolean("login_required", false);
        }

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }

        /** The stored app_info object; null when nothing (readable) is stored. */
        public static JSONObject storedAppInfo(Context context) {
            String stored = prefs(context).getString(PlobalFunctions.PREF_APP_INFO, "");
            if (TextUtils.isEmpty(stored)) {
                return null;
            }
            try {
                return new JSONObject(stored);
            } catch (Exception e) {
                Log.w(TAG, "Stored app info is not JSON", e);
                return null;
            }
        }
    }
}
