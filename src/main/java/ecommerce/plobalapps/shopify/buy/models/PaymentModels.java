package ecommerce.plobalapps.shopify.buy.models;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * What a payment produces.
 */
public class PaymentModels {

    /** An order placed by paying a checkout: its number and what was paid. */
    public static class Order {

        public String orderNumber;
        private BigDecimal totalPrice;

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        /** The order as the store's API gives it ({id, order_number, total_price, ...}). */
        public static Order fromJson(JSONObject json) {
            Order order = new Order();
            order.orderNumber = json.optString("order_number");
            order.totalPrice = new BigDecimal(json.optString("total_price", "0"));
            return order;
        }
    }
}
