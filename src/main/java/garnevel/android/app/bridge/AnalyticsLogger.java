package garnevel.android.app.bridge;

import android.util.Log;

public class AnalyticsLogger {
    private static final String TAG = "AnalyticsLogger";

    /**
     * Static, so callers log without holding an instance.
     */
    public static void log(String message){
        // A breadcrumb in the device log.
        Log.i(TAG, message);
    }

    /**
     * The same screen-view-action breadcrumb as log.
     */
    public static void logEvent(String message){
        log(message);
    }
}
