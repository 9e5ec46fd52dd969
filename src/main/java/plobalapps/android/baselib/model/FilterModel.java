package plobalapps.android.baselib.model;

import java.util.ArrayList;

/**
 * One filter group of a product list (e.g. "Colour"); its values are FilterValueModels.
 */
public class FilterModel {
    private final String name;
    private final ArrayList<FilterValueModel> values = new ArrayList<>();

    public FilterModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FilterValueModel> getValues() {
        return values;
    }
}
