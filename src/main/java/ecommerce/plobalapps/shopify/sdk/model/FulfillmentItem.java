/*
 * Holds one shipment of an order as four strings that may be null, and lets Android copy it
 * between components through a Parcel.
 */
package ecommerce.plobalapps.shopify.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One shipment of an order: its status and where it can be tracked.
 */
public class FulfillmentItem implements Parcelable {

    public String status;
    public String trackingCompany;
    public String trackingNumber;
    public String trackingUrl;

    public FulfillmentItem() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, so reordering one without the
     * other would shift values into the wrong fields.
     */
    protected FulfillmentItem(Parcel in) {
        status = in.readString();
        trackingCompany = in.readString();
        trackingNumber = in.readString();
        trackingUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(trackingCompany);
        dest.writeString(trackingNumber);
        dest.writeString(trackingUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds the item through this public static CREATOR field.
     */
    public static final Creator<FulfillmentItem> CREATOR = new Creator<FulfillmentItem>() {
        @Override
        public FulfillmentItem createFromParcel(Parcel in) {
            return new FulfillmentItem(in);
        }

        @Override
        public FulfillmentItem[] newArray(int size) {
            return new FulfillmentItem[size];
        }
    };
}
