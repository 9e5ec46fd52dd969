package plobalapps.android.baselib.model;

/**
 * A loosely typed result of up to four values, the payload of the config and response streams.
 * What each slot holds is up to the stream (e.g. a list, a page token, a has-more flag).
 */
public class ConfigModel {

    public Object object1;
    public Object object2;
    public Object object3;
    public Object object4;

    public ConfigModel() {
    }
}
