package garnevel.android.app.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ProductModel;

/**
 * Sends the share and payment events to analytics, unless the shopper turned tracking off in the
 * settings (the choice is kept in the preferences under "share_tracking_enabled"). Each event is
 * sent off the main thread; ShareObserver takes the sent event.
 */
public class ShareTracker {

    private static final String PREF_ENABLED = "share_tracking_enabled";
    private static ShareTracker instance;

    private final SharedPreferences prefs;
    private final AnalyticsConfig analytics;

    private ShareTracker(Context appContext) {
        prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        analytics = AnalyticsConfig.getInstance(appContext);
    }

    public static synchronized ShareTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ShareTracker(context.getApplicationContext());
        }
        return instance;
    }

    /** Turns the tracking on or off. */
    public void setEnabled(Context context, boolean enabled) {
        prefs.edit().putBoolean(PREF_ENABLED, enabled).apply();
    }

    private boolean isEnabled() {
        return prefs.getBoolean(PREF_ENABLED, true);
    }

    /** "Product Shared" {product_id, product_title, source}. */
    public void trackSharing(Context context, ProductModel product, String source) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("product_id", product.getProduct_id());
        attributes.put("product_title", product.getTitle());
        attributes.put("source", source);
        send("Product Shared", attributes);
    }

    /** An event named by tag with the given properties and the payment option's id and name. */
    public void trackEvent(Context context, JSONObject properties, PaymentOptionsModel paymentOption, String tag, Object extra) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            attributes.put(key, properties.opt(key));
        }
        putPaymentOption(attributes, paymentOption);
        send(tag, attributes);
    }

    /** "Payment Failed" {amount, payment option}. */
    public void trackPaymentEvent(Context context, String amount, PaymentOptionsModel paymentOption) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("amount", amount);
        putPaymentOption(attributes, paymentOption);
        send("Payment Failed", attributes);
    }

    private static void putPaymentOption(LinkedHashMap<String, Object> attributes, PaymentOptionsModel paymentOption) {
        if (paymentOption != null) {
            attributes.put("payment_option_id", paymentOption.getId());
            attributes.put("payment_option", paymentOption.getName());
        }
    }

    private void send(String name, LinkedHashMap<String, Object> attributes) {
        if (!isEnabled()) {
            return;
        }
        Observable.fromCallable(() -> {
            analytics.trackEvent(name, attributes);
            Bundle sent = new Bundle();
            sent.putString("event", name);
            return sent;
        }).subscribeOn(Schedulers.io()).subscribe(new ShareObserver(this));
    }
}
