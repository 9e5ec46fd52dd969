/*
 * Filters the session checkout's lines against the decoded line, asks CheckoutLineItemsService to
 * set the checkout's lines to what remains, and reports to the listener on the main thread.
 * Failures while building the request become an error Observable, so they reach the listener the
 * same way a failed request does.
 */
package ecommerce.plobalapps.shopify.cart;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.services.graph.CheckoutLineItemsService;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listeners.ResponseListener;

/**
 * Removes a line from the session's checkout (the callers' TAG is remove). params carries the line
 * under tag_model_json, as Gson writes a storefront.model.LineItem; every line of its variant is
 * taken off. The listener gets the new checkout, or the store's refusal ("" when no answer came).
 */
public class CartRequest {

    private final Context context;
    private final Bundle params;
    private final ResponseListener listener;

    public CartRequest(int requestCode, Object unused, Context context, Bundle params, ResponseListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void execute() {
        Checkout checkout = SDKUtility.getInstance(context).getCheckoutNew();
        Observable<Checkout> request;
        try {
            if (checkout == null) {
                throw new IllegalStateException("There is no checkout to remove the item from");
            }
            // Only the decoded line's variantId is read; its quantity and other fields do not
            // matter.
            LineItem removed = new Gson().fromJson(params.getString(context.getString(R.string.tag_model_json)), LineItem.class);
            List<LineItem> remaining = new ArrayList<>();
            // Kept lines stay in checkout order, and the whole remaining list, not a single
            // deletion, is sent with the checkout's id.
            for (LineItem line : checkout.lineItems) {
                if (!line.variantId.equals(removed.variantId)) {
                    remaining.add(line);
                }
            }
            request = new CheckoutLineItemsService(Utility.getInstance(context)).updateLineItems(remaining, checkout.id);
        } catch (RuntimeException e) {
            request = Observable.error(e);
        }
        // With no checkout, the listener hears "There is no checkout to remove the item from".
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, error -> listener.onFailure(CheckoutApi.message(error)));
    }
}
