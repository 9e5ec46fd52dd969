/*
 * Fetches one order and parses it with PaymentModels.Order.fromJson. The path comes from
 * QueryProvider and the request from the shared Utility client. The work runs on an io thread, and
 * the callback fires on the main thread.
 */
package ecommerce.plobalapps.shopify.storefront.request;

import android.content.Context;

import ecommerce.plobalapps.shopify.buy.callbacks.ResponseCallback;
import ecommerce.plobalapps.shopify.buy.models.PaymentModels;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.storefront.query.QueryProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.Logger;

/**
 * Fetches an order by its id from the store. A failure is logged under the screen's tag.
 */
public class OrderDetailsRequest {

    private final QueryProvider paths;
    private final Utility client;
    private final String tag;

    /**
     * Context is accepted but not kept; tag is used only to label logged failures.
     */
    public OrderDetailsRequest(QueryProvider paths, Utility client, Context context, String tag) {
        this.paths = paths;
        this.client = client;
        this.tag = tag;
    }

    public void fetch(String orderId, ResponseCallback<PaymentModels.Order> callback) {
        // paths.order URL-encodes the id, so an id containing "/" stays a single path segment.
        client.request(client.getShop_url() + paths.order(orderId), null)
                .map(PaymentModels.Order::fromJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResponse, error -> {
                    // The failure is logged before the error is forwarded. A null error message
                    // shows up as "null" in the log text.
                    Logger.log(tag, "Order " + orderId + " not fetched: " + error.getMessage());
                    callback.onError(error);
                });
    }
}
