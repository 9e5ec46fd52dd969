package plobalapps.android.baselib.analytics;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import plobalapps.android.baselib.CoreActivity;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.model.ProductModel;

/**
 * Price and text formatting for the screens, and their analytics calls (recorded through
 * AnalyticsHelper).
 *
 * Prices are formatted in the shopper's currency: the selected_currency ({code, symbol, rate}) of
 * the stored app_info (see PlobalFunctions). A price is multiplied by the rate and shown with two
 * decimals and the symbol, e.g. "12.5" with {symbol "€", rate 0.92} gives "€11.50". Without a
 * selected currency, the amount is shown as it is, with two decimals and no symbol.
 */
public class AnalyticsConfig {

    private static AnalyticsConfig instance;

    private final Context appContext;

    // The stored app_info the currency below was read from, so it is parsed only when it changes.
    private String currencySource;
    private String currencySymbol = "";
    private BigDecimal currencyRate = BigDecimal.ONE;

    private AnalyticsConfig(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized AnalyticsConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsConfig(context.getApplicationContext());
        }
        return instance;
    }

    // --- Analytics ---

    /** A feature event (for example a category tap) with its macro values. */
    public void trackAnalytics(HashMap<String, Object> macros, JSONObject event) {
        AnalyticsHelper.getInstance().trackEvent(macros, event);
    }

    /** A screen view with its macro values. */
    public void trackScreenView(HashMap<String, Object> macros, JSONObject event) {
        AnalyticsHelper.getInstance().logEvent(macros, event);
    }

    /**
     * An ads-style event (e.g. "fb_mobile_content_view") with an optional value to sum; a negative
     * value means none.
     */
    public void logEvent(String name, double valueToSum, Bundle params) {
        LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();
        if (valueToSum >= 0) {
            attributes.put("_valueToSum", valueToSum);
        }
        if (params != null) {
            for (String key : params.keySet()) {
                attributes.put(key, String.valueOf(params.get(key)));
            }
        }
        AnalyticsHelper.getInstance().logEvent(name, attributes);
    }

    /** A named event; attributes may be null. */
    public void sendEvent(String name, LinkedHashMap<String, Object> attributes) {
        AnalyticsHelper.getInstance().logEvent(name, attributes);
    }

    /** A named event with its attributes in order. */
    public void trackEvent(String name, LinkedHashMap<String, Object> attributes) {
        AnalyticsHelper.getInstance().logEvent(name, attributes);
    }

    // --- Settings ---

    /** Whether orders show their fulfillment status: app_info's order_fulfillment_status. */
    public boolean isOrderFulfillmentStatus() {
        JSONObject appInfo = CoreActivity.DataManager.storedAppInfo(appContext);
        return appInfo != null && appInfo.optBoolean("order_fulfillment_status", false);
    }

    // --- Formatting ---

    /**
     * Shows the product's title, HTML markup removed: the title in the selected language when
     * multi-language is on and there is one, else the title; "" when neither is set.
     */
    public void loadProductTitle(ProductModel product, TextView titleView) {
        String title = product.getTitle();
        if (AppSettings.getInstance(appContext).isMultiLanguageEnabled()
                && !TextUtils.isEmpty(product.product_selected_lang_title)) {
            title = product.product_selected_lang_title;
        }
        titleView.setText(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title));
    }

    /**
     * A product price (liquidKey "product.price") or compare-at price ("product.compare_at_price")
     * in the shopper's currency. Both keys use the one money format.
     */
    public String formatPrice(String value, String liquidKey) {
        return formatDisplayPrice(value);
    }

    /** An amount in the shopper's currency, e.g. an order total or a shipping rate. */
    public String formatPrice(String value) {
        return formatDisplayPrice(value);
    }

    /**
     * A price converted to the shopper's currency, with two decimals and the currency symbol;
     * text that is not a number is returned unchanged.
     */
    public String formatDisplayPrice(String value) {
        BigDecimal amount = parse(value);
        if (amount == null) {
            return value;
        }
        loadCurrency();
        BigDecimal converted = amount.multiply(currencyRate).setScale(2, RoundingMode.HALF_UP);
        DecimalFormat format = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return currencySymbol + format.format(converted);
    }

    /**
     * The whole part of a discount percentage, e.g. "12.5" gives "12" and "30.0" gives "30"; text
     * that is not a number is returned unchanged.
     */
    public String formatPriceFloor(String value) {
        BigDecimal amount = parse(value);
        if (amount == null) {
            return value;
        }
        return amount.setScale(0, RoundingMode.FLOOR).toPlainString();
    }

    /** Every word's first letter in upper case, e.g. "extra large" gives "Extra Large". */
    public String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            out.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return out.toString();
    }

    /** The first letter in upper case and the rest unchanged, e.g. "fulfilled" gives "Fulfilled". */
    public String capitalizeFirst(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * The text as the decimal codes of its characters, one after another, for file names that
     * must be plain ASCII: "Red" gives "82101100".
     */
    public static String toCharCodes(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            out.append((int) text.charAt(i));
        }
        return out.toString();
    }

    /** The screen's width in pixels. */
    public int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    private static BigDecimal parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Reads the selected currency again when the stored app_info has changed.
    private synchronized void loadCurrency() {
        String stored = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE)
                .getString(PlobalFunctions.PREF_APP_INFO, "");
        if (stored.equals(currencySource)) {
            return;
        }
        currencySource = stored;
        currencySymbol = "";
        currencyRate = BigDecimal.ONE;
        JSONObject currency;
        try {
            currency = new JSONObject(stored).optJSONObject("selected_currency");
        } catch (Exception e) {
            currency = null;
        }
        if (currency == null) {
            return;
        }
        currencySymbol = currency.optString("symbol", "");
        double rate = currency.optDouble("rate", 1.0);
        // A rate of 0 means it is not loaded yet (see AppLaunchRunnable); prices stay unconverted.
        if (rate > 0 && !Double.isNaN(rate)) {
            currencyRate = BigDecimal.valueOf(rate);
        }
    }
}
