package ecommerce.plobalapps.shopify.tasks.coupon;

import android.content.Context;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.data.cart.CouponResponse;
import io.reactivex.Observable;

/**
 * Applies a coupon code to the session's checkout (the cart's retry without the mobile suffix).
 * Gives the code the checkout now carries; an error with the store's refusal otherwise.
 */
public class CouponTask {

    private final Context context;
    private final String code;

    public CouponTask(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public Observable<CouponResponse> request() {
        return new CheckoutApi(context).applyDiscount(code).map(checkout -> new CouponResponse(checkout.discount.code));
    }
}
