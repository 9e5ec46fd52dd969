/*
 * Holds one option with its values and their translated forms. It parcels itself so it can travel
 * inside ProductModel and Variant lists, writing and reading name, translated_name, values,
 * translated_values in that order. Nothing in this class keeps values and translated_values the
 * same length, so a caller that indexes one by the other's position must check its size.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One product option (e.g. "Size") with its values, and their translations when a language is
 * selected.
 */
public class ProductOptions implements Parcelable {

    private String name;
    private String translated_name;
    private ArrayList<String> values = new ArrayList<>();
    private ArrayList<String> translated_values = new ArrayList<>();

    public ProductOptions() {
    }

    protected ProductOptions(Parcel in) {
        name = in.readString();
        translated_name = in.readString();
        // createStringArrayList builds a new ArrayList. A list written as null comes back as null,
        // replacing the empty default.
        values = in.createStringArrayList();
        translated_values = in.createStringArrayList();
    }

    public String getName() {
        return name;
    }

    public String getTranslated_name() {
        return translated_name;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    /**
     * Replaces the list reference. The caller's list is kept, not copied, so later changes to it
     * show here.
     */
    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public ArrayList<String> getTranslated_values() {
        return translated_values;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(translated_name);
        dest.writeStringList(values);
        dest.writeStringList(translated_values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductOptions> CREATOR = new Creator<ProductOptions>() {
        @Override
        public ProductOptions createFromParcel(Parcel in) {
            return new ProductOptions(in);
        }

        @Override
        public ProductOptions[] newArray(int size) {
            return new ProductOptions[size];
        }
    };
}
