package plobalapps.android.baselib.analytics;

/**
 * The app's settings holder as the variant picker keeps it. One instance serves the app.
 */
public class AppSettings {

    private static AppSettings instance;

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
}
