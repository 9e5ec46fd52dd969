/*
 * Holds one page block and passes it between components as a Parcelable. writeToParcel writes the
 * seven strings, the three ints, the nested CategoryModel and the BannerModel list. The protected
 * constructor reads them back in that same order through CREATOR. A new field must go at the same
 * place on both sides, or every later value is read from the wrong bytes. Nothing in the class
 * links limit to originalLimit; both are kept as set.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One block of a home or category page (a banner row, a product row, an HTML block, a category
 * tile...): its type, layout id, how many items it shows, and its banners or category.
 */
public class LayoutModel implements Parcelable {

    private String id;
    private String name;
    private String type;
    private String layout_id;
    private String url;
    private String extra_details;
    private String timer;
    /**
     * These are plain ints, so they are 0 on a model built with the no-arg constructor until a
     * setter runs.
     */
    private int limit;
    private int originalLimit;
    private int position;
    private CategoryModel categoryModel;
    /**
     * Starts empty, so getList() on a new model gives a list to add to rather than null.
     */
    private ArrayList<BannerModel> list = new ArrayList<>();

    public LayoutModel() {
    }

    protected LayoutModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        layout_id = in.readString();
        url = in.readString();
        extra_details = in.readString();
        timer = in.readString();
        limit = in.readInt();
        originalLimit = in.readInt();
        position = in.readInt();
        // readParcelable needs a class loader that knows CategoryModel. A null written by
        // writeParcelable comes back as null.
        categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
        // Replaces the initial empty list with the banners rebuilt by BannerModel.CREATOR, in
        // their written order.
        list = in.createTypedArrayList(BannerModel.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(String layout_id) {
        this.layout_id = layout_id;
    }

    public String getUrl() {
        return url;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getOriginalLimit() {
        return originalLimit;
    }

    public void setOriginalLimit(int originalLimit) {
        this.originalLimit = originalLimit;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    /**
     * Returns the live list, not a copy, so callers that add banners change this model.
     */
    public ArrayList<BannerModel> getList() {
        return list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(layout_id);
        dest.writeString(url);
        dest.writeString(extra_details);
        dest.writeString(timer);
        dest.writeInt(limit);
        dest.writeInt(originalLimit);
        dest.writeInt(position);
        // Passes flags on, so the nested CategoryModel is written under the same write flags.
        dest.writeParcelable(categoryModel, flags);
        // Each banner is written by its own writeToParcel; the reader rebuilds them with
        // BannerModel.CREATOR.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LayoutModel> CREATOR = new Creator<LayoutModel>() {
        @Override
        public LayoutModel createFromParcel(Parcel in) {
            return new LayoutModel(in);
        }

        @Override
        public LayoutModel[] newArray(int size) {
            return new LayoutModel[size];
        }
    };
}
