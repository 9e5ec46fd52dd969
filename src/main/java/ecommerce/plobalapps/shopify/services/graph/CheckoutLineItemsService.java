package ecommerce.plobalapps.shopify.services.graph;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import ecommerce.plobalapps.shopify.storefront.query.QueryProvider;
import io.reactivex.Observable;

/**
 * Replaces a checkout's lines on the store. The answer is the store's new checkout, which becomes
 * the session's checkout.
 */
public class CheckoutLineItemsService {

    private final Utility client;

    public CheckoutLineItemsService(Utility client) {
        this.client = client;
    }

    /** Sends every line (variant and quantity); a line left out is taken off the checkout. */
    public Observable<Checkout> updateLineItems(List<LineItem> lineItems, String checkoutId) {
        try {
            JSONArray lines = new JSONArray();
            for (LineItem line : lineItems) {
                lines.put(CheckoutApi.line(line.variantId, line.quantity));
            }
            JSONObject body = new JSONObject();
            body.put("line_items", lines);
            String url = client.getShop_url() + QueryProvider.getInstance().checkout(checkoutId, "line_items");
            return client.request(url, body).map(CheckoutApi::keep);
        } catch (Exception e) {
            return Observable.error(e);
        }
    }
}
