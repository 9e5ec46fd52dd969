package plobalapps.android.baselib.model;

/**
 * A currency the shopper can choose, with its rate against the store currency. A rate of 0 means
 * the rate has not been loaded yet.
 */
public class CurrencyModel {

    private double rate;

    public double getRate() {
        return rate;
    }
}
