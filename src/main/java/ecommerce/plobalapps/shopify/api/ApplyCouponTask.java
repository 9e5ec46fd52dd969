/*
 * Reads the code from the bundle, sends it as a checkout step on an IO thread, and hands the
 * resulting checkout, or the failure message, to the callback on the main thread. The step is the
 * overridable apply, which ApplyCouponRequest points at gift cards while keeping the rest.
 */
package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import io.reactivex.Observable;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Applies the discount code of params (key tag_code) to the session's checkout. The callback gets
 * the new checkout, or the store's refusal ("" when no answer came).
 */
public class ApplyCouponTask {

    private final Context context;
    private final Bundle params;
    private final ResponseCallback callback;

    public ApplyCouponTask(int requestCode, Object unused, Context context, Bundle params, ResponseCallback callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public void execute() {
        // A missing code is sent to the store as "" instead of failing here.
        String code = params.getString(context.getString(R.string.tag_code), "");
        apply(new CheckoutApi(context), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFailure(CheckoutApi.message(error)));
    }

    Observable<Checkout> apply(CheckoutApi api, String code) {
        return api.applyDiscount(code);
    }
}
