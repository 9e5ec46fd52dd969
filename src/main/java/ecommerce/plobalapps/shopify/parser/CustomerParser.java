/*
 * Static converters between the store API's JSON and the app's customer, address and order models.
 * Customers and orders are read field by field through text, so a missing or JSON-null field stays
 * null rather than becoming text. Addresses go both ways through one shared Gson instance, which
 * maps JSON keys straight onto AddressModel fields. Orders also collect their line items and
 * fulfillments, and their created_at passes through date.
 */
package ecommerce.plobalapps.shopify.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ecommerce.plobalapps.shopify.data.models.Customer.LineItem;
import ecommerce.plobalapps.shopify.data.models.Customer.Order;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem;
import plobalapps.android.baselib.model.AddressModel;

/**
 * Turns the store API's customer, address and order JSON into the app's models, and addresses
 * back into JSON. An address travels with the AddressModel's own field names (first_name,
 * address1, pincode, mobile...).
 */
public final class CustomerParser {

    private static final Gson GSON = new Gson();

    private CustomerParser() {
    }

    /** A customer answer of login, sign-up or update; access_token, when present, is the session. */
    public static Customer customer(JSONObject json) {
        Customer customer = new Customer();
        customer.id = text(json, "id");
        customer.email = text(json, "email");
        customer.firstName = text(json, "first_name");
        customer.lastName = text(json, "last_name");
        // An answer without access_token leaves customerAccessToken null.
        String token = text(json, "access_token");
        if (token != null) {
            customer.customerAccessToken = new Customer.CustomerAccessToken(token);
        }
        return customer;
    }

    public static AddressModel address(JSONObject json) {
        return GSON.fromJson(json.toString(), AddressModel.class);
    }

    public static ArrayList<AddressModel> addresses(JSONArray json) {
        ArrayList<AddressModel> addresses = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            addresses.add(address(json.optJSONObject(i)));
        }
        return addresses;
    }

    public static ArrayList<AddressModel> addresses(String json) {
        List<AddressModel> list = GSON.fromJson(json, new TypeToken<List<AddressModel>>() { }.getType());
        // A null result, which Gson gives for input holding no value, becomes an empty list; the
        // copy makes the result an ArrayList whatever List type Gson built.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static JSONObject addressJson(AddressModel address) throws JSONException {
        return new JSONObject(GSON.toJson(address));
    }

    public static String addressesJson(List<AddressModel> addresses) {
        return GSON.toJson(addresses);
    }

    public static Order order(JSONObject json) {
        Order order = new Order();
        order.id = text(json, "id");
        order.orderNumber = json.optInt("order_number");
        // isNull is true for a missing name as well as a JSON null, so either falls back to the
        // number: order_number 1001 with no name gives the title #1001.
        order.title = json.isNull("name") ? "#" + order.orderNumber : json.optString("name");
        order.orderDate = date(text(json, "created_at"));
        order.totalPrice = new BigDecimal(json.optString("total_price", "0"));
        order.fulfillmentStatus = text(json, "fulfillment_status");
        order.statusUrl = text(json, "order_status_url");
        order.customerUrl = text(json, "customer_url");
        JSONArray lines = json.optJSONArray("line_items");
        // The null check in the loop condition turns a missing line_items array into an empty list
        // instead of an exception; the fulfillments loop below does the same.
        for (int i = 0; lines != null && i < lines.length(); i++) {
            JSONObject line = lines.optJSONObject(i);
            LineItem item = new LineItem();
            item.productId = text(line, "product_id");
            item.variantId = text(line, "variant_id");
            item.title = text(line, "title");
            item.variantTitle = text(line, "variant_title");
            item.quantity = line.optInt("quantity");
            item.price = new BigDecimal(line.optString("price", "0"));
            order.lineItems.add(item);
        }
        JSONArray fulfillments = json.optJSONArray("fulfillments");
        // Each fulfillment becomes one FulfillmentItem with its tracking fields; OrderDetails
        // makes one track-order row per item.
        for (int i = 0; fulfillments != null && i < fulfillments.length(); i++) {
            JSONObject shipment = fulfillments.optJSONObject(i);
            FulfillmentItem item = new FulfillmentItem();
            item.status = text(shipment, "status");
            item.trackingCompany = text(shipment, "tracking_company");
            item.trackingNumber = text(shipment, "tracking_number");
            item.trackingUrl = text(shipment, "tracking_url");
            order.fulfillments.add(item);
        }
        return order;
    }

    public static ArrayList<Order> orders(JSONArray json) {
        ArrayList<Order> orders = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            orders.add(order(json.optJSONObject(i)));
        }
        return orders;
    }

    /** An ISO-8601 time such as 2026-12-16T01:20:56.123Z or 2026-12-16T01:20:56-05:00. */
    static Date date(String text) {
        if (text == null) {
            return null;
        }
        // SimpleDateFormat's Z takes only an offset written like +0000, so the text is rewritten
        // first: a fraction such as .123 is dropped, a trailing Z becomes +0000, and an offset
        // written -05:00 becomes -0500.
        String rfc822 = text.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
                .replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US
            // keeps parsing independent of the device's language, and text that still does not
            // match gives null.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(rfc822);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The value of key as text, or null when it is missing or JSON null. */
    private static String text(JSONObject json, String key) {
        // Checking isNull first lets callers test for null instead of getting optString's fallback
        // text.
        return json.isNull(key) ? null : json.optString(key);
    }
}
