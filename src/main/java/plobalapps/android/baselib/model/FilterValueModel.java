package plobalapps.android.baselib.model;

/**
 * One value of a filter group (e.g. "Red" under "Colour").
 */
public class FilterValueModel {
    private final String value;

    public FilterValueModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
