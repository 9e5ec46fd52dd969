/*
 * Holds a screen's look and parcels it. writeToParcel writes the three strings, submenu_levels as
 * an int, then image_shape, and the protected constructor reads them back in that exact order
 * through CREATOR. image_shape comes last on both sides, so its place is fixed by that pairing,
 * not by where it is declared.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look of a menu or category screen: background and text colours (as "#RRGGBB"), the layout
 * type and how many sub-menu levels it opens.
 */
public class ThemeModel implements Parcelable {

    private String bg_color;
    private String text_color;
    private String layout_type;
    /**
     * This is 0 when not set, since it is a plain int.
     */
    private int submenu_levels;
    /** "circle" for round category tiles. */
    private String image_shape;

    public ThemeModel() {
    }

    protected ThemeModel(Parcel in) {
        bg_color = in.readString();
        text_color = in.readString();
        layout_type = in.readString();
        // Reading this int out of order would shift image_shape onto the wrong bytes.
        submenu_levels = in.readInt();
        image_shape = in.readString();
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getText_color() {
        return text_color;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public int getSubmenu_levels() {
        return submenu_levels;
    }

    public String getImage_shape() {
        return image_shape;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bg_color);
        dest.writeString(text_color);
        dest.writeString(layout_type);
        dest.writeInt(submenu_levels);
        dest.writeString(image_shape);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name when a ThemeModel is read from a Parcel; newArray serves typed arrays.
     */
    public static final Creator<ThemeModel> CREATOR = new Creator<ThemeModel>() {
        @Override
        public ThemeModel createFromParcel(Parcel in) {
            return new ThemeModel(in);
        }

        @Override
        public ThemeModel[] newArray(int size) {
            return new ThemeModel[size];
        }
    };
}
