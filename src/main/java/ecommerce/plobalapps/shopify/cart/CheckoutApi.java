package ecommerce.plobalapps.shopify.cart;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.CheckoutModels;
import ecommerce.plobalapps.shopify.buy.models.PaymentModels;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.storefront.query.QueryProvider;
import io.reactivex.Observable;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * The checkout steps on the store's API that the coupon, gift-card, shipping and cart requests
 * share. Each step answers with the store's new checkout, which becomes the session's checkout
 * (SDKUtility.getCheckoutNew()). A step on a session without a checkout first makes one from the
 * app's cart.
 */
public class CheckoutApi {

    private final Context context;
    private final Utility client;
    private final QueryProvider paths = QueryProvider.getInstance();

    public CheckoutApi(Context context) {
        this.context = context.getApplicationContext();
        this.client = Utility.getInstance(context);
    }

    /** The session's checkout, made from the cart when there is none yet. */
    public Observable<Checkout> current() {
        Checkout checkout = SDKUtility.getInstance(context).getCheckoutNew();
        return checkout != null ? Observable.just(checkout) : create(false, new JSONObject());
    }

    /**
     * Makes a checkout of the cart's lines, or of the "buy now" item alone, with the other fields
     * given, and makes it the session's checkout.
     */
    public Observable<Checkout> create(boolean fromBuyNow, JSONObject fields) {
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
        List<ShoppingCartItem> cart = new ArrayList<>();
        if (fromBuyNow) {
            cart.add(tracker.getShoppingCartItem());
        } else {
            cart.addAll(tracker.getShoppingCartData());
        }
        try {
            JSONObject body = new JSONObject(fields.toString());
            JSONArray lines = new JSONArray();
            for (ShoppingCartItem item : cart) {
                lines.put(line(item.getVariant_id(), item.getQuantity()));
            }
            body.put("line_items", lines);
            return client.request(client.getShop_url() + paths.checkouts(), body).map(CheckoutApi::keep);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }

    /** The session's checkout as the store has it now (a paid one with its order). */
    public Observable<Checkout> reload() {
        return current().flatMap(checkout ->
                client.request(client.getShop_url() + paths.checkout(checkout.id, null), null).map(CheckoutApi::keep));
    }

    public Observable<Checkout> applyDiscount(String code) {
        return step("discount", "code", code);
    }

    public Observable<Checkout> removeDiscount() {
        return step("remove_discount", null, null);
    }

    public Observable<Checkout> applyGiftCard(String code) {
        return step("gift_cards", "code", code);
    }

    /** Ships the session's checkout to this address; the chosen shipping line is dropped. */
    public Observable<Checkout> shippingAddress(CheckoutModels.AddressInput address) {
        return current().flatMap(checkout -> {
            JSONObject body = new JSONObject();
            body.put("address", address.toJson());
            return client.request(client.getShop_url() + paths.checkout(checkout.id, "shipping_address"), body);
        }).map(CheckoutApi::keep);
    }

    /** Chooses the rate of this handle (code) as the checkout's shipping line. */
    public Observable<Checkout> shippingLine(String handle) {
        return step("shipping_line", "handle", handle);
    }

    /**
     * The rates the store offers for the checkout's shipping address; they are also kept as the
     * session checkout's availableShippingRates.
     */
    public Observable<List<Checkout.ShippingRate>> shippingRates() {
        return current().flatMap(checkout ->
                client.request(client.getShop_url() + paths.checkout(checkout.id, "shipping_rates"), null)
                        .map(json -> {
                            JSONArray items = json.getJSONArray("items");
                            List<Checkout.ShippingRate> rates = new ArrayList<>();
                            for (int i = 0; i < items.length(); i++) {
                                rates.add(Checkout.ShippingRate.fromJson(items.getJSONObject(i)));
                            }
                            checkout.availableShippingRates.shippingRates = rates;
                            checkout.availableShippingRates.ready = true;
                            return rates;
                        }));
    }

    /**
     * Pays the session's checkout with the payment fields given; answers with the store's order,
     * which the session's checkout then carries.
     */
    public Observable<Checkout> complete(JSONObject payment) {
        return current().flatMap(checkout ->
                client.request(client.getShop_url() + paths.checkout(checkout.id, "complete"), payment)
                        .map(order -> {
                            checkout.order = PaymentModels.Order.fromJson(order);
                            return checkout;
                        }));
    }

    /** One POST step on the session's checkout, with one field (or none). */
    private Observable<Checkout> step(String action, String key, String value) {
        return current().flatMap(checkout -> {
            JSONObject body = new JSONObject();
            if (key != null) {
                body.put(key, value);
            }
            return client.request(client.getShop_url() + paths.checkout(checkout.id, action), body);
        }).map(CheckoutApi::keep);
    }

    /** The line a checkout request names a variant and its quantity with. */
    public static JSONObject line(String variantId, int quantity) throws JSONException {
        JSONObject line = new JSONObject();
        line.put("variant_id", variantId);
        line.put("quantity", quantity);
        return line;
    }

    /** What a failed step says: the store's refusal, or "" when no answer came. */
    public static String message(Throwable error) {
        return error.getMessage() == null ? "" : error.getMessage();
    }

    /** The store's checkout JSON, made the session's checkout. */
    public static Checkout keep(JSONObject json) {
        Checkout checkout = Checkout.fromJson(json);
        SDKUtility.setCheckoutNew(checkout);
        return checkout;
    }
}
