package garnevel.android.app.activities;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.analytics.PlobalFunctions;

/**
 * Loads the app's data from the app builder's API and keeps it: the app_info object in the
 * preference PREF_APP_INFO and in AppState, then the features (the answer's items) in PREF_FEATURES
 * and AppState.featureList. The splash screen, the panel controller's retry and the trial-expired
 * screen all load through here. Answers arrive on the main thread.
 */
final class AppDataLoader {

    private AppDataLoader() {
    }

    /** GET app_info: stores it, puts it into AppState and gives the app_info object. */
    static Observable<JSONObject> loadAppInfo(Context context) {
        final Context appContext = context.getApplicationContext();
        String url = PlobalFunctions.getInstance(appContext).getApiBaseUrl(appContext) + "app_info";
        return Utility.getInstance(appContext).request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(appInfo -> {
                    prefs(appContext).edit().putString(PlobalFunctions.PREF_APP_INFO, appInfo.toString()).commit();
                    new CoreActivity.DataManager(appContext).loadAppInfo();
                    return appInfo;
                });
    }

    /** GET features: stores the items, puts them into AppState and gives the answer as text. */
    static Observable<String> loadFeatures(Context context) {
        final Context appContext = context.getApplicationContext();
        String url = PlobalFunctions.getInstance(appContext).getApiBaseUrl(appContext) + "features";
        return Utility.getInstance(appContext).request(url, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(answer -> {
                    JSONArray items = answer.optJSONArray("items");
                    prefs(appContext).edit().putString(PlobalFunctions.PREF_FEATURES,
                            (items == null ? new JSONArray() : items).toString()).commit();
                    new CoreActivity.DataManager(appContext).loadFeatures();
                    return answer.toString();
                });
    }

    /** The app info, then the features; gives the features answer as text. */
    static Observable<String> load(Context context) {
        return loadAppInfo(context).flatMap(appInfo -> loadFeatures(context));
    }

    /** A value of the stored app_info's settings (show_logo...); "" when there is none. */
    static String setting(Context context, String key) {
        JSONObject stored = CoreActivity.DataManager.storedAppInfo(context);
        JSONObject settings = stored == null ? null : stored.optJSONObject("settings");
        return settings == null ? "" : settings.optString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
