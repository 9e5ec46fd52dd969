package plobalapps.android.baselib.model;

/**
 * The app's launch look: the splash image and the logo shown over it.
 */
public class AppSettingsModel {

    private String splash_path;
    private String logo_path;

    public String getSplash_path() {
        return splash_path;
    }

    public String getLogo_path() {
        return logo_path;
    }
}
