package ecommerce.plobalapps.shopify.storefront.model;

/**
 * The outcome of a discount-code request: couponState is the discount the checkout now carries
 * (a model.checkout.Checkout.Discount).
 */
public class ResultState {

    public Object couponState;

    public ResultState(Object couponState) {
        this.couponState = couponState;
    }
}
