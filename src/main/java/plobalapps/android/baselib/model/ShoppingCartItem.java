/*
 * Holds one cart line and parcels it, nesting the whole ProductModel. The attribute map is written
 * by hand as a count followed by key and value strings, and the protected constructor reads the
 * same layout back. getLine_item_unique_id combines the variant id with the attributes to tell
 * lines apart.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

/**
 * One cart line: a product, the chosen variant, the quantity and any custom attributes
 * (line-item properties). It travels to the cart service as the Bundle extra "cart_item".
 */
public class ShoppingCartItem implements Parcelable {

    private ProductModel product;
    private int quantity;
    private int variantIndex;
    private String variant_id;
    private boolean availableForSale;
    /**
     * A LinkedHashMap keeps insertion order, so both toString in getLine_item_unique_id and the
     * parcel list the attributes in the order they were added.
     */
    private LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();

    public ShoppingCartItem() {
    }

    protected ShoppingCartItem(Parcel in) {
        product = in.readParcelable(ProductModel.class.getClassLoader());
        quantity = in.readInt();
        variantIndex = in.readInt();
        variant_id = in.readString();
        availableForSale = in.readByte() != 0;
        // The count written first says how many key and value pairs follow. A null map was written
        // with count 0, so it comes back as the empty map the field starts with.
        int attributeCount = in.readInt();
        for (int i = 0; i < attributeCount; i++) {
            // The key is read before the value, matching the write order; Java evaluates arguments
            // left to right, so this pairing holds.
            customAttributes.put(in.readString(), in.readString());
        }
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }

    public ProductModel getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setVariantIndex(int variantIndex) {
        this.variantIndex = variantIndex;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    public void setAvailableForSale(boolean availableForSale) {
        this.availableForSale = availableForSale;
    }

    public void setCustomAttributes(LinkedHashMap<String, String> customAttributes) {
        this.customAttributes = customAttributes;
    }

    /**
     * The id of this cart line: the variant id, followed by the custom attributes when there are
     * any, since the same variant with other attributes is a separate line.
     */
    public String getLine_item_unique_id() {
        if (customAttributes == null || customAttributes.isEmpty()) {
            return variant_id;
        }
        // Example: variant_id "123" with gift=yes then note=hi added gives "123{gift=yes,
        // note=hi}"; with no attributes it is just "123".
        return variant_id + customAttributes.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeInt(quantity);
        dest.writeInt(variantIndex);
        dest.writeString(variant_id);
        dest.writeByte((byte) (availableForSale ? 1 : 0));
        if (customAttributes == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(customAttributes.size());
            // Entries go out in the map's order, key then value, which the reader relies on.
            for (java.util.Map.Entry<String, String> entry : customAttributes.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShoppingCartItem> CREATOR = new Creator<ShoppingCartItem>() {
        @Override
        public ShoppingCartItem createFromParcel(Parcel in) {
            return new ShoppingCartItem(in);
        }

        @Override
        public ShoppingCartItem[] newArray(int size) {
            return new ShoppingCartItem[size];
        }
    };
}
