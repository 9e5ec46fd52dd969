/*
 * Confirm-button listener for the product page's cart dialog. Without the remove flag, it builds a
 * cart item from the activity's current product, selected variant and given quantity. It then
 * sends that item to the service as message 9 while the loading overlay shows. With the remove
 * flag, it only refreshes the cart state. In both cases the dialog is cancelled afterwards.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ShoppingCartItem;

class AddToCartDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    /**
     * Chooses the branch: true skips the add and only refreshes the cart state.
     */
    final boolean removeFlag;
    final int quantity;
    /**
     * In the add branch this sets is_added_to_cart=false on the request; in the refresh branch it
     * makes refreshCartState receive false instead of true.
     */
    final boolean restoreFlag;

    AddToCartDialogListener(ProductDetailsActivity productDetailsActivity, boolean removeFlg, int quantity, boolean restore) {
        this.activity = productDetailsActivity;
        this.removeFlag = removeFlg;
        this.quantity = quantity;
        this.restoreFlag = restore;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!removeFlag) {
            activity.loadingLayout.setVisibility(View.VISIBLE);
            // The loading overlay is fully transparent while the add is pending.
            activity.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
            ShoppingCartItem cartItem = new ShoppingCartItem();
            cartItem.setProduct(activity.product);
            cartItem.setQuantity(quantity);
            cartItem.setVariantIndex(activity.selectedVariantIndex);
            // selectedVariant must be non-null here; its id and selectedVariantIndex are expected
            // to describe the same variant.
            cartItem.setVariant_id(activity.selectedVariant.getVariants_Id());
            if (activity.customAttributes.size() > 0) {
                cartItem.setCustomAttributes(activity.customAttributes);
            }
            Bundle bundle = new Bundle();
            bundle.putString("TAG", activity.getString(R.string.add));
            if (TextUtils.isEmpty(activity.sourcePage)) {
                bundle.putString("SOURCE PAGE", activity.getString(R.string.tag_analytics_pdp));
            } else {
                bundle.putString("SOURCE PAGE", activity.sourcePage);
            }
            if (!TextUtils.isEmpty(activity.source)) {
                bundle.putString("SOURCE", activity.source);
            }
            bundle.putParcelable(activity.getString(R.string.cart_item), cartItem);
            if (restoreFlag) {
                bundle.putBoolean("is_added_to_cart", false);
            }
            activity.sendServiceMessage(9, bundle);
        } else {
            if (restoreFlag) {
                activity.refreshCartState(false);
            } else {
                activity.refreshCartState(true);
            }
        }
        dialog.cancel();
    }
}
