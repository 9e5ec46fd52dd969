/*
 * Receives the result of a cart validation made through CartValidationListener and applies it to
 * that listener's fragment.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.callback.ResponseCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartUpdateListener implements ResponseCallback {
    final CartValidationListener holder;

    CartUpdateListener(CartValidationListener cartValidationListener) {
        this.holder = cartValidationListener;
    }

    @Override
    public void onSuccess(Object obj) {
        // Cleared on every success, including a JSONObject result that is otherwise ignored.
        this.holder.fragment.isValidating = false;
        if (obj != null && (obj instanceof ShoppingCartItem)) {
            ShoppingCartItem shoppingCartItem = (ShoppingCartItem) obj;
            this.holder.fragment.hideLoading();
            this.holder.fragment.applyValidatedItem(shoppingCartItem);
        } else if (obj == null || !(obj instanceof JSONObject)) {
            this.holder.fragment.hideLoading();
            this.holder.fragment.applyValidatedItem(null);
        }
    }

    @Override
    public void onFailure(Object obj) {
        // Failure hides the loading view directly and shows the failure message, and leaves
        // isValidating unchanged.
        this.holder.fragment.loadingView.setVisibility(View.GONE);
        this.holder.fragment.showCartMessage(this.holder.fragment.getString(R.string.cart_valiaton_failed));
    }
}
