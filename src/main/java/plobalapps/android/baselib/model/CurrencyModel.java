package plobalapps.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A currency the shopper can choose, with its rate against the store currency. A rate of 0 means
 * the rate has not been loaded yet. It travels in a Bundle to the service (message 60).
 */
public class CurrencyModel implements Parcelable {

    private String code;
    private String symbol;
    private double rate;

    public CurrencyModel() {
    }

    protected CurrencyModel(Parcel in) {
        code = in.readString();
        symbol = in.readString();
        rate = in.readDouble();
    }

    public String getCode() {
        return code;
    }

    public double getRate() {
        return rate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(symbol);
        dest.writeDouble(rate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrencyModel> CREATOR = new Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel in) {
            return new CurrencyModel(in);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };
}
