package ecommerce.plobalapps.shopify.api;

import android.content.Context;
import android.os.Bundle;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import io.reactivex.Observable;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Applies the gift card of params (key tag_code) to the session's checkout: the request of the
 * single-page checkout's gift-card dialog. The callback gets the new checkout, or the store's
 * refusal ("" when no answer came).
 */
public class ApplyCouponRequest extends ApplyCouponTask {

    public ApplyCouponRequest(int requestCode, Object unused, Context context, Bundle params, ResponseCallback callback) {
        super(requestCode, unused, context, params, callback);
    }

    @Override
    Observable<Checkout> apply(CheckoutApi api, String code) {
        return api.applyGiftCard(code);
    }
}
