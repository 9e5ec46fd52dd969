package ecommerce.plobalapps.shopify.sdk;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.data.models.Customer;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import ecommerce.plobalapps.shopify.sdk.callback.ApiCallback;
import ecommerce.plobalapps.shopify.sdk.model.FulfillmentItem;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The order details screen's store requests for one of the logged-in customer's orders: reload it,
 * cancel it, and ask what a refund would be. cancelOrder and calculateRefund emit the store's JSON
 * answer as text (the cancelled order; {amount, currency_code}); a refusal is an error with the
 * store's message. The caller chooses their schedulers.
 */
public class OrdersApi {

    private final Utility utility;

    public OrdersApi(Context context) {
        utility = Utility.getInstance(context);
    }

    /** GET store/orders/{id}; the answer comes on the main thread. */
    public void getOrder(String orderId, ApiCallback<Customer.Order> callback) {
        utility.request(utility.getShop_url() + "orders/" + orderId, null)
                .map(CustomerParser::order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, callback::onError);
    }

    /** GET store/orders/{id}: the order's shipments. */
    public Observable<ArrayList<FulfillmentItem>> getFulfillments(String orderId) {
        return utility.request(utility.getShop_url() + "orders/" + orderId, null)
                .map(json -> CustomerParser.order(json).fulfillments);
    }

    /** POST store/orders/{id}/cancel. */
    public Observable<String> cancelOrder(String orderId) {
        return utility.request(utility.getShop_url() + "orders/" + orderId + "/cancel", new JSONObject())
                .map(JSONObject::toString);
    }

    /** GET store/orders/{id}/refund. */
    public Observable<String> calculateRefund(String orderId) {
        return utility.request(utility.getShop_url() + "orders/" + orderId + "/refund", null)
                .map(JSONObject::toString);
    }
}
