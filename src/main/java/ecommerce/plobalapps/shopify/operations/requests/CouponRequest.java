package ecommerce.plobalapps.shopify.operations.requests;

import android.content.Context;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.data.models.CouponResponse;
import io.reactivex.Observable;

/**
 * Applies a coupon code to the session's checkout, for the coupon dialog. Gives the token (id) of
 * the checkout the coupon now applies to; an error with the store's refusal otherwise.
 */
public class CouponRequest {

    private final Context context;
    private final String code;

    public CouponRequest(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public Observable<CouponResponse> execute() {
        return new CheckoutApi(context).applyDiscount(code).map(checkout -> new CouponResponse(checkout.id));
    }
}
