/*
 * Gives a lazily created shared instance that reads or writes one long value per call in a named
 * preferences file, opening that file in private mode each time.
 */
package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in a named SharedPreferences file.
 */
public class PreferenceStore {

    private static PreferenceStore instance;

    public static synchronized PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    /**
     * Returns defValue when the file holds no value under key.
     */
    public long getLong(Context context, String prefsName, String key, long defValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public void putLong(Context context, String prefsName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // apply queues the disk write and returns at once, unlike commit.
        editor.apply();
    }
}
