/*
 * Holds the 3-D Secure page of a card payment so that it can be passed between components as a
 * Parcel.
 */
package ecommerce.plobalapps.shopify.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card payment's 3-D Secure step: url is the card issuer's page where the buyer confirms.
 */
public class ThreeDSecureDetails implements Parcelable {

    public String url;

    /**
     * The only constructor is protected, so outside this package and subclasses an instance comes
     * from a Parcel through CREATOR.
     */
    protected ThreeDSecureDetails(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one field written, so the constructor reads back just this string.
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThreeDSecureDetails> CREATOR = new Creator<ThreeDSecureDetails>() {
        @Override
        public ThreeDSecureDetails createFromParcel(Parcel in) {
            return new ThreeDSecureDetails(in);
        }

        @Override
        public ThreeDSecureDetails[] newArray(int size) {
            return new ThreeDSecureDetails[size];
        }
    };
}
