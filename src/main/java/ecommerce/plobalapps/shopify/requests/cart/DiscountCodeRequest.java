package ecommerce.plobalapps.shopify.requests.cart;

import android.content.Context;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.storefront.model.ResultState;
import io.reactivex.Observable;

/**
 * Applies a discount code to the session's checkout, for the cart. Gives the discount the checkout
 * now carries as a ResultState's couponState; an error with the store's refusal otherwise.
 */
public class DiscountCodeRequest {

    private final Context context;
    private final String code;

    public DiscountCodeRequest(Context context, String code) {
        this.context = context;
        this.code = code;
    }

    public Observable<ResultState> execute() {
        return new CheckoutApi(context).applyDiscount(code).map(checkout -> new ResultState(checkout.discount));
    }
}
