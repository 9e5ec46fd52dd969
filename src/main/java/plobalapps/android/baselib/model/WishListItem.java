package plobalapps.android.baselib.model;

/**
 * One saved (wish-list) product.
 */
public class WishListItem {

    private ProductModel product;

    public void setProduct(ProductModel product) {
        this.product = product;
    }
}
