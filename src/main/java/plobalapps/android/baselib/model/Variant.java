/*
 * Holds one variant and parcels it so it can travel inside ProductModel's variant list.
 * writeToParcel writes two strings, position, the three prices as floats, quantity, quantityCheck
 * as a byte, then the option and image lists. The protected constructor reads them back in that
 * exact order. The prices are stored as set: nothing here derives total_discount from price and
 * original_price.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One purchasable variant of a product: its id, prices, stock and the option values that pick it.
 */
public class Variant implements Parcelable {

    private String variants_Id;
    private String title;
    private int position;
    /**
     * A float carries about seven significant digits, so a price like 1234567.89 is held as
     * 1234567.875.
     */
    private float price;
    private float original_price;
    private float total_discount;
    private int quantity;
    private boolean quantityCheck;
    /**
     * These start empty so a new variant can be filled through the getters, which return the live
     * lists.
     */
    private ArrayList<ProductOptions> optionList = new ArrayList<>();
    private ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>();

    public Variant() {
    }

    protected Variant(Parcel in) {
        variants_Id = in.readString();
        title = in.readString();
        position = in.readInt();
        price = in.readFloat();
        original_price = in.readFloat();
        total_discount = in.readFloat();
        quantity = in.readInt();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        quantityCheck = in.readByte() != 0;
        // Options, then images, matching writeToParcel; each element is rebuilt by its own type's
        // CREATOR.
        optionList = in.createTypedArrayList(ProductOptions.CREATOR);
        imageInfoArrayList = in.createTypedArrayList(ImageInfo.CREATOR);
    }

    public String getVariants_Id() {
        return variants_Id;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public float getPrice() {
        return price;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public float getTotal_discount() {
        return total_discount;
    }

    public int getQuantity() {
        return quantity;
    }

    public boolean isQuantityCheck() {
        return quantityCheck;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public ArrayList<ImageInfo> getImageInfoArrayList() {
        return imageInfoArrayList;
    }

    public void setVariants_Id(String variants_Id) {
        this.variants_Id = variants_Id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOriginal_price(float original_price) {
        this.original_price = original_price;
    }

    public void setTotal_discount(float total_discount) {
        this.total_discount = total_discount;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setQuantityCheck(boolean quantityCheck) {
        this.quantityCheck = quantityCheck;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variants_Id);
        dest.writeString(title);
        dest.writeInt(position);
        // Floats go out as raw 32-bit values, so each price reads back exactly as it was held in
        // memory.
        dest.writeFloat(price);
        dest.writeFloat(original_price);
        dest.writeFloat(total_discount);
        dest.writeInt(quantity);
        dest.writeByte((byte) (quantityCheck ? 1 : 0));
        dest.writeTypedList(optionList);
        dest.writeTypedList(imageInfoArrayList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when ProductModel reads its variant list through createTypedArrayList.
     */
    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
