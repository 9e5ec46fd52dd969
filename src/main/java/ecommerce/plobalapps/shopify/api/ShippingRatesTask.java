package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Lists the shipping rates the store offers for the session checkout's address (the callers ask
 * for the "list" action). The callback gets a List of model.checkout.Checkout.ShippingRate, or the
 * store's refusal ("" when no answer came).
 */
public class ShippingRatesTask {

    private final Context context;
    private final ResponseCallback callback;

    public ShippingRatesTask(int requestCode, Object unused, Context context, String action, Bundle params,
            ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void execute() {
        new CheckoutApi(context).shippingRates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFailure(CheckoutApi.message(error)));
    }
}
