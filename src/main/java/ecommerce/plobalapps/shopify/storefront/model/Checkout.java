package ecommerce.plobalapps.shopify.storefront.model;

/**
 * The rate picker's checkout types. The checkout itself is model.checkout.Checkout.
 */
public class Checkout {

    /**
     * A shipping rate offered for the checkout, keyed by id like the checkout's chosen shipping
     * line, so a row can be compared with getCheckoutNew().shippingLine.
     */
    public static class ShippingRate extends ecommerce.plobalapps.shopify.model.checkout.Checkout.ShippingLine {
    }
}
