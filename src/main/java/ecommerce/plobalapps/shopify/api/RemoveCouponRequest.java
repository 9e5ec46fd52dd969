package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResponseListener;

/**
 * Takes the discount code off the session's checkout (the params name the code being removed).
 * The listener gets the new checkout, or the store's refusal ("" when no answer came).
 */
public class RemoveCouponRequest {

    private final Context context;
    private final ResponseListener listener;

    public RemoveCouponRequest(int requestCode, Object unused, Context context, Bundle params, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        new CheckoutApi(context).removeDiscount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, error -> listener.onFailure(CheckoutApi.message(error)));
    }
}
