package plobalapps.android.baselib.analytics;

import android.content.Context;

import garnevel.android.app.R;

/**
 * Where the app builder's API lives. The base URL is the setting api_base_url; it ends with "/",
 * as callers append paths such as "social-login" to it.
 */
public class PlobalFunctions {

    private static PlobalFunctions instance;

    public static synchronized PlobalFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new PlobalFunctions();
        }
        return instance;
    }

    public String getApiBaseUrl(Context context) {
        return context.getString(R.string.api_base_url);
    }

    /** The stored config the app needs before it can start: the API it loads from. */
    public String getConfigValue(Context context) {
        return getApiBaseUrl(context);
    }
}
