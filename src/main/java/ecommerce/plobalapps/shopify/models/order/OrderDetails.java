package ecommerce.plobalapps.shopify.models.order;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.data.models.Customer;
import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem;

/**
 * The customer's orders as the track-order screen shows them: one item per shipment that can be
 * tracked, with its order's name.
 */
public class OrderDetails {

    public final ArrayList<OrderItem> items = new ArrayList<>();

    public OrderDetails(ArrayList<Customer.Order> orders) {
        for (Customer.Order order : orders) {
            for (FulfillmentItem shipment : order.fulfillments) {
                items.add(new OrderItem(order.title, shipment));
            }
        }
    }

    public static class OrderItem {
        public final String orderTitle;
        public final FulfillmentItem shipment;

        OrderItem(String orderTitle, FulfillmentItem shipment) {
            this.orderTitle = orderTitle;
            this.shipment = shipment;
        }
    }
}
