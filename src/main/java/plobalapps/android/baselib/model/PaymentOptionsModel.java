/*
 * Holds one payment option and moves it between components as a Parcelable. writeToParcel writes
 * id, name and label. CREATOR rebuilds the object through the protected constructor, which reads
 * the three strings in that same order. label can be set and parcelled but has no getter in this
 * class.
 */
package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to pay at checkout. The id says which flow runs: credit_card, shop_pay, others_web,
 * android_pay, or other (web checkout).
 */
public class PaymentOptionsModel implements Parcelable {

    private String id;
    private String name;
    private String label;

    public PaymentOptionsModel() {
    }

    /**
     * Any of the three strings may be null; writeString and readString carry null through
     * unchanged.
     */
    protected PaymentOptionsModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        label = in.readString();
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

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looked up by this exact name when a PaymentOptionsModel is read from a Parcel; newArray
     * serves typed arrays.
     */
    public static final Creator<PaymentOptionsModel> CREATOR = new Creator<PaymentOptionsModel>() {
        @Override
        public PaymentOptionsModel createFromParcel(Parcel in) {
            return new PaymentOptionsModel(in);
        }

        @Override
        public PaymentOptionsModel[] newArray(int size) {
            return new PaymentOptionsModel[size];
        }
    };
}
