/*
 * Carries a web checkout page address between Android components as a Parcelable holding its one
 * string field.
 */
package ecommerce.plobalapps.shopify.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A checkout that must be finished on the web: webUrl is the page to open.
 */
public class CheckoutResult implements Parcelable {

    public String webUrl;

    /**
     * Reads webUrl in the same order writeToParcel writes it, so a field added to one must go into
     * the other at the same position.
     */
    protected CheckoutResult(Parcel in) {
        webUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckoutResult> CREATOR = new Creator<CheckoutResult>() {
        @Override
        public CheckoutResult createFromParcel(Parcel in) {
            return new CheckoutResult(in);
        }

        @Override
        public CheckoutResult[] newArray(int size) {
            return new CheckoutResult[size];
        }
    };
}
