package plobalapps.android.baselib.model;

import java.util.ArrayList;

/**
 * A country the store ships to, with its provinces (themselves CountryModels with a name).
 */
public class CountryModel {

    private String name;
    private ArrayList<CountryModel> provinces = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CountryModel> getProvinces() {
        return provinces;
    }
}
