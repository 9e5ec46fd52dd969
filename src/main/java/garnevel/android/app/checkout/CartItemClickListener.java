/*
 * Opens product details for a cart row. It logs the tap with the product id, then starts
 * ProductDetailsActivity with a minimal product and the row's variant id.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import garnevel.android.app.R;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartItemClickListener implements View.OnClickListener {


    final CheckoutFragment.CartViewHolder holder;
    final ProductModel product;
    final ShoppingCartItem item;

    CartItemClickListener(CheckoutFragment.CartViewHolder holder, ProductModel product, ShoppingCartItem item) {
        this.holder = holder;
        this.product = product;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent("CarPg-"+"cartViewHolder-mainRelativeLayout-setOnClickListener-id-"+product.getProduct_id());
        Intent intent = new Intent(holder.fragment.getActivity(), ProductDetailsActivity.class);
        // Only the id and title are copied into a fresh ProductModel, so the details screen
        // receives these two fields under "TAG" rather than the whole product.
        ProductModel temp = new ProductModel();
        temp.setProduct_id(product.getProduct_id());
        temp.setTitle(product.getTitle());
        intent.putExtra("TAG", temp);
        intent.putExtra("ID", item.getVariant_id());
        holder.fragment.startActivity(intent);
        // This is applied after startActivity so that the open animation is used for this
        // transition.
        holder.fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

    }
}
