/*
 * Wraps a single ProductModel in a bean; getProduct returns null until setProduct is called.
 */
package plobalapps.android.baselib.model;

/**
 * One saved (wish-list) product.
 */
public class WishListItem {

    private ProductModel product;

    public ProductModel getProduct() {
        return product;
    }

    public void setProduct(ProductModel product) {
        this.product = product;
    }
}
