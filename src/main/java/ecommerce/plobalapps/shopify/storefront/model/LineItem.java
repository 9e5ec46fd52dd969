package ecommerce.plobalapps.shopify.storefront.model;

import java.math.BigDecimal;

/**
 * One line of a checkout: the variant bought, its product, the unit price and the quantity. The
 * checkout's lines (model.checkout.Checkout.lineItems) are of this type.
 */
public class LineItem {

    public String variantId;
    public String productId;
    public String title;
    public String variantTitle;
    public BigDecimal price;
    public int quantity;
}
