package plobalapps.android.baselib.analytics;

import android.util.Log;

/**
 * Debug logging for the app's own messages, written to logcat under the caller's tag.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
