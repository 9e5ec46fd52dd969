/*
 * Minus-button listener on a search result row that lowers the product's cart quantity by one. It
 * acts only when the row does not show 0 and a connection exists. It then builds a cart item for
 * the product's first variant and sends it to the service as message 9 while a progress dialog is
 * up. The request is an update to one less, or a delete when that reaches zero.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class RemoveFromCartClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchResultsAdapter owner;
    final TextView quantityView;

    RemoveFromCartClickListener(SearchProductActivity.SearchResultsAdapter searchResultsAdapter, TextView textView) {
        this.owner = searchResultsAdapter;
        this.quantityView = textView;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsLogger.log(owner.activity.TAG + "product_action_LinearLayout-removeCartLayout");
            // A row showing 0 has nothing to remove, so the tap does nothing.
            if (!quantityView.getText().toString().equals("0")) {
                // The row position is read from the clicked view's tag rather than stored in this
                // listener.
                Integer position = (Integer) v.getTag();
                if (position != null) {
                    if (owner.activity.connectionDetector.isConnected()) {
                        int originalQuantity = Integer.parseInt(quantityView.getText().toString());
                        // Example: a row showing "3" sends an update with ID 2; a row showing "1"
                        // reaches 0, so a delete is sent.
                        int decrementQuantity = originalQuantity - 1;
                        if (owner.activity.productList != null && owner.activity.productList.size() > 0) {
                            ProductModel product = owner.activity.productList.get(position);
                            owner.activity.progressDialog.setMessage(owner.activity.getResources().getString(R.string.please_wait));
                            owner.activity.progressDialog.show();
                            ShoppingCartItem cartItem = new ShoppingCartItem();
                            cartItem.setProduct(product);
                            // The item keeps the current quantity; the target quantity is sent
                            // separately under ID.
                            cartItem.setQuantity(originalQuantity);
                            cartItem.setVariantIndex(0);
                            cartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                            Bundle bundle = new Bundle();
                            if (decrementQuantity > 0) {
                                bundle.putString("TAG", owner.activity.getString(R.string.tag_update));
                                bundle.putInt("ID", decrementQuantity);
                            } else {
                                bundle.putString("TAG", owner.activity.getString(R.string.delete));
                            }
                            bundle.putString(owner.activity.getString(R.string.tag_analytics_feature_name), owner.activity.getString(R.string.tag_analytics_search));
                            bundle.putParcelable(owner.activity.getString(R.string.cart_item), cartItem);
                            bundle.putInt("product_position", position);
                            owner.activity.sendServiceMessage(9, bundle);
                        }
                    } else {
                        owner.activity.showMessage(owner.activity.getResources().getString(R.string.internet_unavailble));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
