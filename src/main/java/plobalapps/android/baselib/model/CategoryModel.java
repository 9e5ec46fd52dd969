/*
 * Holds a category's fields and two lists, its sub-categories and their row layouts, and carries
 * the whole tree through a Parcel. writeToParcel writes seven strings, one byte for the
 * availability flag, an int and then the two typed lists. The Parcel constructor reads them back
 * in that exact order. Sub-categories are rebuilt through this class's own CREATOR, so a nested
 * tree is written and read in full.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A store category (collection) with its sub-categories. It travels between screens as the
 * Intent extra "categorymodel".
 */
public class CategoryModel implements Parcelable {

    private String category_id;
    private String category_name;
    private String categoryType;
    private String parent_id;
    private String handle;
    private String tags;
    private String sortOrder;
    private boolean isAvailable;
    private int position;
    /**
     * Starts empty so callers can add to it without a null check; the getter returns this same
     * list, so changes made through it change this model.
     */
    private ArrayList<CategoryModel> subCategories = new ArrayList<>();
    /** The sub-categories as the menu and category screens show them, one layout per row. */
    private ArrayList<LayoutModel> subCategorieLayoutModels = new ArrayList<>();

    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        category_id = in.readString();
        category_name = in.readString();
        categoryType = in.readString();
        parent_id = in.readString();
        handle = in.readString();
        tags = in.readString();
        sortOrder = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isAvailable = in.readByte() != 0;
        position = in.readInt();
        // Each sub-category is rebuilt through CREATOR, which calls this constructor again, so the
        // depth of recursion follows the depth of the tree.
        subCategories = in.createTypedArrayList(CategoryModel.CREATOR);
        subCategorieLayoutModels = in.createTypedArrayList(LayoutModel.CREATOR);
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getHandle() {
        return handle;
    }

    public String getTags() {
        return tags;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public ArrayList<LayoutModel> getSubCategorieLayoutModels() {
        return subCategorieLayoutModels;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeString(categoryType);
        dest.writeString(parent_id);
        dest.writeString(handle);
        dest.writeString(tags);
        dest.writeString(sortOrder);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeInt(position);
        // writeTypedList writes the count and then each element; the constructor's
        // createTypedArrayList calls must read the two lists in this same order.
        dest.writeTypedList(subCategories);
        dest.writeTypedList(subCategorieLayoutModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when it rebuilds a category from a Parcel, as when
     * it is read back from an Intent extra.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            return new CategoryModel(in);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
