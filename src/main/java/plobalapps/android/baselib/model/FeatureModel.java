package plobalapps.android.baselib.model;

/**
 * One feature (page) of the app, e.g. "loginscreen".
 */
public class FeatureModel {

    private String id;

    public String getId() {
        return id;
    }
}
