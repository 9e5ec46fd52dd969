package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Applies the language the shopper chose to the app. The choice is the LanguageModel JSON kept in
 * the package-named preferences under "multi_language"; its country_code (e.g. "fr", "pt-BR")
 * becomes the default locale and the locale of the app's resources. With no stored choice
 * nothing changes.
 */
public class LocaleUpdater {

    private static final String TAG = "LocaleUpdater";
    static final String PREF_LANGUAGE = "multi_language";

    public static void update(Context context) {
        Context appContext = applicationOf(context);
        if (appContext == null) {
            Log.w(TAG, "No application context yet; the language is left as it is");
            return;
        }
        String stored = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                .getString(PREF_LANGUAGE, "");
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        String code;
        try {
            code = new JSONObject(stored).optString("country_code", "");
        } catch (Exception e) {
            Log.w(TAG, "Stored language is not JSON: " + stored);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Locale locale = Locale.forLanguageTag(code.replace('_', '-'));
        Locale.setDefault(locale);
        Resources resources = appContext.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The application context. ServiceBoundActivity calls update from its constructor, before the
     * activity has a base context, so then the running application is asked for instead.
     */
    private static Context applicationOf(Context context) {
        if (context != null && !(context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null)) {
            return context.getApplicationContext();
        }
        try {
            // ActivityThread.currentApplication() is not in the SDK, hence the reflection.
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (Exception e) {
            return null;
        }
    }
}
