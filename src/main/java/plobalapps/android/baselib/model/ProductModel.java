/*
 * Holds one product and carries it across components as a Parcelable, nesting ImageInfo,
 * ProductOptions and Variant objects that each parcel themselves. writeToParcel writes eight
 * strings, two flags as bytes, the main image, then the three typed lists. The protected
 * constructor reads them back in exactly that order through each type's CREATOR, so a field added
 * on one side only shifts every later read. The lists start empty and their getters return them
 * live, so callers fill them in place.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A store product as the lists, the product page and the cart use it: ids, titles, images,
 * options and variants. It travels between screens as the Intent extra "TAG".
 */
public class ProductModel implements Parcelable {

    public String product_id;
    public String title;
    /** The title in the selected language; empty when no language is selected. */
    public String product_selected_lang_title;
    public String productHandle;
    private String product_type;
    private String productURL;
    private String size_chart_Json;
    /** The product's raw JSON as the store sent it. */
    private String jsonObject;
    private boolean outOfStock;
    /** False for a summary (list row); true once the full details were fetched. */
    private boolean isAllDetailsAvailable;
    private ImageInfo imageInfo;
    /**
     * These start empty rather than null, so a model built by the no-arg constructor can be filled
     * through the getters.
     */
    private ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
    private ArrayList<ProductOptions> optionList = new ArrayList<>();
    private ArrayList<Variant> variantList = new ArrayList<>();

    public ProductModel() {
    }

    protected ProductModel(Parcel in) {
        product_id = in.readString();
        title = in.readString();
        product_selected_lang_title = in.readString();
        productHandle = in.readString();
        product_type = in.readString();
        productURL = in.readString();
        size_chart_Json = in.readString();
        jsonObject = in.readString();
        // Booleans are parcelled as one byte each, 1 for true and 0 for false, so any non-zero
        // byte reads as true.
        outOfStock = in.readByte() != 0;
        isAllDetailsAvailable = in.readByte() != 0;
        // A null main image was written as null by writeParcelable and comes back as null here.
        // ImageInfo's class loader is needed to rebuild it.
        imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        // The three lists are rebuilt with their element types' CREATORs in the order
        // imageInfoList, optionList, variantList, matching writeToParcel.
        imageInfoList = in.createTypedArrayList(ImageInfo.CREATOR);
        optionList = in.createTypedArrayList(ProductOptions.CREATOR);
        variantList = in.createTypedArrayList(Variant.CREATOR);
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProductHandle() {
        return productHandle;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProductURL() {
        return productURL;
    }

    public String getSize_chart_Json() {
        return size_chart_Json;
    }

    public void setSize_chart_Json(String size_chart_Json) {
        this.size_chart_Json = size_chart_Json;
    }

    public String getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public boolean isAllDetailsAvailable() {
        return isAllDetailsAvailable;
    }

    public void setIsAllDetailsAvailable(boolean isAllDetailsAvailable) {
        this.isAllDetailsAvailable = isAllDetailsAvailable;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /**
     * Returns the live list, so additions by callers change this product directly.
     */
    public ArrayList<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public ArrayList<Variant> getVariantList() {
        return variantList;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(title);
        dest.writeString(product_selected_lang_title);
        dest.writeString(productHandle);
        dest.writeString(product_type);
        dest.writeString(productURL);
        dest.writeString(size_chart_Json);
        dest.writeString(jsonObject);
        // Example: an out-of-stock summary row gives the bytes 1 then 0, which read back as true
        // and false.
        dest.writeByte((byte) (outOfStock ? 1 : 0));
        dest.writeByte((byte) (isAllDetailsAvailable ? 1 : 0));
        // flags are passed on, so the nested image is written under the same conditions as this
        // product.
        dest.writeParcelable(imageInfo, flags);
        dest.writeTypedList(imageInfoList);
        dest.writeTypedList(optionList);
        dest.writeTypedList(variantList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by name whenever a Parcel holds a ProductModel, for example inside
     * ShoppingCartItem.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
