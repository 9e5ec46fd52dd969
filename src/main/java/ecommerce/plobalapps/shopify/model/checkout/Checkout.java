package ecommerce.plobalapps.shopify.model.checkout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.CheckoutModels;
import ecommerce.plobalapps.shopify.buy.models.PaymentModels;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;

/**
 * The session's checkout on the store (SDKUtility.getCheckoutNew()): its lines, the discount,
 * the shipping address and chosen shipping line, the rates offered, the totals and, once paid,
 * its order. Made from the store's checkout JSON by fromJson.
 */
public class Checkout {

    public String id;
    public String currencyCode;
    /** The lines; the same list is the order summary's rows (lineItemSummary.items). */
    public final LineItems lineItems = new LineItems();
    public final LineItems lineItemSummary = lineItems;
    public final SummaryDetails summaryDetails = new SummaryDetails();
    /** The applied discount code; null when there is none. */
    public Discount discount;
    /**
     * Discounts taken off the shipping price. The store's discount codes take their amount off
     * the subtotal (summaryDetails.totalDiscount), so its checkouts bring none here.
     */
    public final List<DiscountAllocation> discountAllocations = new ArrayList<>();
    public boolean needsShipping;
    /**
     * Whether a change of the cart must be followed by checking that the chosen shipping line is
     * still offered: true when the checkout ships and a shipping line is chosen.
     */
    public boolean requiredLargeCartUpdate;
    public CheckoutModels.AddressInput shippingAddress;
    /** The chosen shipping rate, as a line of the checkout and as a rate; null when none is chosen. */
    public ShippingLine shippingLine;
    public ShippingRate shippingRate;
    /** The rates last fetched for this checkout (ShippingRatesTask); not ready before. */
    public final AvailableShippingRates availableShippingRates = new AvailableShippingRates();
    /** The order that paying this checkout placed; null until it is paid. */
    public PaymentModels.Order order;
    /** The same checkout, under the name the cart review reads it by. */
    public final transient Checkout checkoutData = this;

    /** The checkout as the store's API gives it. */
    public static Checkout fromJson(JSONObject json) {
        Checkout checkout = new Checkout();
        checkout.id = json.optString("id");
        checkout.currencyCode = json.optString("currency_code");
        JSONArray lines = json.optJSONArray("line_items");
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            LineItem item = new LineItem();
            item.variantId = line.optString("variant_id");
            item.productId = line.optString("product_id");
            item.title = line.optString("title");
            item.variantTitle = line.optString("variant_title");
            item.price = money(line, "price");
            item.quantity = line.optInt("quantity");
            checkout.lineItems.add(item);
        }
        SummaryDetails totals = checkout.summaryDetails;
        totals.subtotalPrice = money(json, "subtotal_price");
        totals.totalDiscount = money(json, "total_discount");
        totals.shippingPrice = money(json, "shipping_price");
        totals.totalTax = money(json, "total_tax");
        totals.totalPrice = money(json, "total_price");
        totals.giftCardsAmount = money(json, "gift_cards_amount");
        totals.paymentDue = money(json, "payment_due");
        JSONObject coupon = json.optJSONObject("discount");
        if (coupon != null) {
            checkout.discount = new Discount(coupon.optString("code"), totals.totalDiscount);
        }
        checkout.needsShipping = json.optBoolean("requires_shipping");
        checkout.shippingAddress = CheckoutModels.AddressInput.fromJson(json.optJSONObject("shipping_address"));
        JSONObject line = json.optJSONObject("shipping_line");
        if (line != null) {
            checkout.shippingRate = ShippingRate.fromJson(line);
            checkout.shippingLine = new ShippingLine();
            checkout.shippingLine.copy(checkout.shippingRate);
        }
        checkout.requiredLargeCartUpdate = checkout.needsShipping && checkout.shippingLine != null;
        JSONObject order = json.optJSONObject("order");
        if (order != null) {
            checkout.order = PaymentModels.Order.fromJson(order);
        }
        return checkout;
    }

    static BigDecimal money(JSONObject json, String key) {
        return new BigDecimal(json.optString(key, "0"));
    }

    /** A list of lines that also answers to items. */
    public static class LineItems extends ArrayList<LineItem> {
        public final List<LineItem> items = this;
    }

    /** The money of the checkout, in its currency. */
    public static class SummaryDetails {
        public BigDecimal subtotalPrice;
        public BigDecimal totalDiscount;
        public BigDecimal shippingPrice;
        public BigDecimal totalTax;
        public BigDecimal totalPrice;
        public BigDecimal giftCardsAmount;
        /** What is left to pay by card once the gift cards are used. */
        public BigDecimal paymentDue;
    }

    /** A discount code on the checkout and the amount it takes off. */
    public static class Discount {
        public final String code;
        public final BigDecimal amount;

        public Discount(String code, BigDecimal amount) {
            this.code = code;
            this.amount = amount;
        }
    }

    /** An amount of discount given to one part of the checkout. */
    public static class DiscountAllocation {
        public BigDecimal amount;
    }

    /** The rates a checkout's address can ship with; ready once they have been fetched. */
    public static class AvailableShippingRates {
        public boolean ready;
        public List<ShippingRate> shippingRates = new ArrayList<>();
    }

    /** A shipping rate: code is the store's handle of the rate. */
    public static class ShippingRate {
        public String code;
        public String title;
        public BigDecimal price;

        /** A rate as the store's API gives it ({handle, title, price}). */
        public static ShippingRate fromJson(JSONObject json) {
            ShippingRate rate = new ShippingRate();
            rate.code = json.optString("handle");
            rate.title = json.optString("title");
            rate.price = money(json, "price");
            return rate;
        }
    }

    /** A shipping rate as a line of the checkout: id is the store's handle of the rate. */
    public static class ShippingLine {
        public String id;
        public String title;
        public BigDecimal price;

        /** Takes the rate's code, title and price. */
        public void copy(ShippingRate rate) {
            id = rate.code;
            title = rate.title;
            price = rate.price;
        }
    }
}
