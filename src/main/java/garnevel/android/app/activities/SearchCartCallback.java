/*
 * Turns a successful add-to-cart result from search into a service message. When the result is a
 * ShoppingCartItem, it packs the item, an add tag, the search analytics feature name and the
 * product position into a Bundle and sends it as message 9. Failures and other result types are
 * ignored.
 */
package garnevel.android.app.activities;

import android.os.Bundle;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.listeners.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class SearchCartCallback implements ResultCallback {
    final SearchProductActivity.SearchItemHandler owner;
    final Integer position;

    SearchCartCallback(SearchProductActivity.SearchItemHandler owner, Integer position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null && object instanceof ShoppingCartItem) {
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem)object;
            Bundle bundle = new Bundle();
            bundle.putString("TAG", this.owner.activity.getString(R.string.add));
            bundle.putString(this.owner.activity.getString(R.string.tag_analytics_feature_name), this.owner.activity.getString(R.string.tag_analytics_search));
            bundle.putParcelable(this.owner.activity.getString(R.string.cart_item), shoppingCartItem);
            // The Integer position is unboxed here, so it must be non-null.
            bundle.putInt("product_position", this.position.intValue());
            this.owner.activity.sendServiceMessage(9, bundle);
        }
    }

    @Override
    public void onFailure(Object object) {
    }
}
