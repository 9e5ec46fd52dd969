package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps cached responses (for example a home screen's arrangement) as strings in a named
 * SharedPreferences file.
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void saveString(Context context, String fileName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
