/*
 * Turns a successful add-to-cart on the home screen into an action for the owning fragment. When
 * the result is a ShoppingCartItem, it packs the item, an add tag, the home analytics feature name
 * and the product's position into a bundle and sends it as action 9. Errors are ignored.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class HomeAddToCartCallback implements ResultCallback {
    final HomeAddToCartClickListener adapter;

    HomeAddToCartCallback(HomeAddToCartClickListener listener) {

        adapter = listener;

    }

    @Override
    public void onSuccess(Object tag) {

        // Any other result, including null, sends nothing.
        if (tag != null && tag instanceof ShoppingCartItem) {

            final ShoppingCartItem item = (ShoppingCartItem) tag;

            final Bundle bundle = new Bundle();

            bundle.putString("TAG", adapter.holder.parent.outer.getString(R.string.add));
            bundle.putString(adapter.holder.parent.outer.getString(R.string.tag_analytics_feature_name), adapter.holder.parent.outer.getString(R.string.tag_analytics_home));
            bundle.putParcelable(adapter.holder.parent.outer.getString(R.string.cart_item), item);
            bundle.putInt("product_position", adapter.position);

            adapter.holder.parent.outer.sendAction(9, bundle);

        }

    }

    @Override
    public void onError(Object tag) {

    }
};
