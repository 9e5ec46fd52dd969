package garnevel.android.app.bridge;

public class AnalyticsLogger {
    /**
     * Static, so callers log without holding an instance.
     */
    public static void log(String message){
        com.google.firebase.crashlytics.d_2.a().a(message);
    }
}
