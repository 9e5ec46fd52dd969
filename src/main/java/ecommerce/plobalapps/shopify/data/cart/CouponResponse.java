package ecommerce.plobalapps.shopify.data.cart;

/**
 * The answer to a coupon request: couponCode is the code the checkout now carries.
 */
public class CouponResponse {

    public String couponCode;

    public CouponResponse(String couponCode) {
        this.couponCode = couponCode;
    }
}
