/*
 * Receives the result of a cart validation and reports it to the cart fragment, which it reaches
 * through the owning callback's outer reference. On success it clears loading and applies the
 * validated item. On error it hides the loading view and shows a failure message.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ShoppingCartItem;

class CartValidationCallback implements ResultCallback {
    final CartFragment.CartOperationCallback owner;

    CartValidationCallback(CartFragment.CartOperationCallback outer) {
        this.owner = outer;
    }

    @Override
    public void onSuccess(Object tag) {

        // A JSONObject tag matches neither branch, so loading stays as it is and nothing is
        // applied; any other non-item tag applies null.
        if (tag != null && tag instanceof ShoppingCartItem) {

            final ShoppingCartItem item = (ShoppingCartItem) tag;

            owner.outer.dismissLoading();
            owner.outer.applyValidatedItem(item);

        } else if (tag == null || !(tag instanceof JSONObject)) {

            owner.outer.dismissLoading();
            owner.outer.applyValidatedItem(null);

        }

    }

    @Override
    public void onError(Object tag) {

        // cart validation failed

        owner.outer.loadingView.setVisibility(View.GONE);

        owner.outer.showCartMessage(owner.outer.getString(R.string.cart_valiaton_failed));


    }
};
