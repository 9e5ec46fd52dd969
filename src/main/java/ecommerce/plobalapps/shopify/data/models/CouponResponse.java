package ecommerce.plobalapps.shopify.data.models;

/**
 * The answer to a coupon request: token names the checkout the coupon now applies to.
 */
public class CouponResponse {

    public String token;

    public CouponResponse(String token) {
        this.token = token;
    }
}
