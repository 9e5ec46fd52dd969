/*
 * Holds the banner's four strings and an optional category, and carries them through a Parcel,
 * writing and reading the fields in the same order; the category travels as a nested Parcelable.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner of a home layout: what it links to (category, product, webview, feature link...),
 * its name, image or web URL, and the category it opens.
 */
public class BannerModel implements Parcelable {

    private String banner_id;
    private String banner_name;
    private String banner_url;
    private String type_of_banner;
    private CategoryModel categoryModel;

    public BannerModel() {
    }

    protected BannerModel(Parcel in) {
        banner_id = in.readString();
        banner_name = in.readString();
        banner_url = in.readString();
        type_of_banner = in.readString();
        // readParcelable needs CategoryModel's class loader to find its CREATOR; a category
        // written as null comes back as null.
        categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getType_of_banner() {
        return type_of_banner;
    }

    public void setType_of_banner(String type_of_banner) {
        this.type_of_banner = type_of_banner;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(banner_id);
        dest.writeString(banner_name);
        dest.writeString(banner_url);
        dest.writeString(type_of_banner);
        // The whole category, sub-categories included, is flattened into this parcel, so the
        // parcel grows with the category tree.
        dest.writeParcelable(categoryModel, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds a banner from a Parcel.
     */
    public static final Creator<BannerModel> CREATOR = new Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel in) {
            return new BannerModel(in);
        }

        @Override
        public BannerModel[] newArray(int size) {
            return new BannerModel[size];
        }
    };
}
