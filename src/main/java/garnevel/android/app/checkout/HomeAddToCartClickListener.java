package garnevel.android.app.checkout;

import android.view.View;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * The add button of a home grid product (one of a single variant): one of it goes to the cart
 * (HomeAddToCartCallback).
 */
class HomeAddToCartClickListener implements View.OnClickListener {
    final HomeGridFragment.HomeGridHolder holder;
    final int position;

    HomeAddToCartClickListener(HomeGridFragment.HomeGridHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProductModel product = HomeGridFragment.productList.get(position);
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(product);
        item.setQuantity(1);
        item.setVariantIndex(0);
        item.setVariant_id(product.getVariantList().get(0).getVariants_Id());
        new HomeAddToCartCallback(this).onSuccess(item);
    }
}
