/*
 * Wraps one ThemeModel and carries it through a Parcel as a nested Parcelable; a null theme comes
 * back as null.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The configuration of a category screen; its theme says how the categories are laid out.
 */
public class CategoryConfigModel implements Parcelable {

    private ThemeModel theme_model;

    public CategoryConfigModel() {
    }

    protected CategoryConfigModel(Parcel in) {
        // The class loader lets Android find ThemeModel's CREATOR while reading the parcel.
        theme_model = in.readParcelable(ThemeModel.class.getClassLoader());
    }

    public ThemeModel getTheme_model() {
        return theme_model;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(theme_model, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryConfigModel> CREATOR = new Creator<CategoryConfigModel>() {
        @Override
        public CategoryConfigModel createFromParcel(Parcel in) {
            return new CategoryConfigModel(in);
        }

        @Override
        public CategoryConfigModel[] newArray(int size) {
            return new CategoryConfigModel[size];
        }
    };
}
