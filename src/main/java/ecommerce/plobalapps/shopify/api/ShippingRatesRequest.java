package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResponseListener;

/**
 * The rates of ShippingRatesTask, as shipping lines keyed by id: the listener gets a List of
 * storefront.model.Checkout.ShippingRate (each a model.checkout.Checkout.ShippingLine), so a rate
 * can be matched with the checkout's shippingLine; or the store's refusal ("" when no answer came).
 */
public class ShippingRatesRequest {

    private final Context context;
    private final ResponseListener listener;

    public ShippingRatesRequest(int requestCode, Object unused, Context context, String action, Bundle params,
            ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        new CheckoutApi(context).shippingRates()
                .map(ShippingRatesRequest::asLines)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, error -> listener.onFailure(CheckoutApi.message(error)));
    }

    private static List<ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate> asLines(
            List<Checkout.ShippingRate> rates) {
        List<ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate> lines = new ArrayList<>();
        for (Checkout.ShippingRate rate : rates) {
            ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate line =
                    new ecommerce.plobalapps.shopify.storefront.model.Checkout.ShippingRate();
            line.copy(rate);
            lines.add(line);
        }
        return lines;
    }
}
