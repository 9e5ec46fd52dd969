/*
 * OK-button listener for the search screen's quantity dialog. When online, it turns the typed
 * quantity into a cart request for the first variant of the product at the row's position. The
 * request is an add when the product is not yet in the cart and the quantity is positive.
 * Otherwise it is an update, or a delete when the quantity is zero. Each request goes to the
 * service as message 9 together with the row position.
 */
package garnevel.android.app.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

class QuantityDialogConfirmListener implements View.OnClickListener {
    final QuantityEditClickListener owner;
    final EditText quantityField;
    final Dialog dialog;

    QuantityDialogConfirmListener(QuantityEditClickListener editClickListener, EditText editText, Dialog dialog) {
        this.owner = editClickListener;
        quantityField = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty field shows the empty-quantity message and leaves the dialog open.
        if (!TextUtils.isEmpty(quantityField.getText().toString())) {
            Integer pos = owner.position;
            if (pos != null) {
                if (owner.owner.activity.connectionDetector.isConnected()) {
                    // The dialog is dismissed only after the text has parsed as an int.
                    int edittedQuantity = Integer.parseInt(quantityField.getText().toString());
                    dialog.dismiss();
                    if (owner.owner.activity.productList != null && owner.owner.activity.productList.size() > 0) {
                        ProductModel productModel = owner.owner.activity.productList.get(pos);
                        ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                        shoppingCartItem.setProduct(productModel);
                        shoppingCartItem.setQuantity(edittedQuantity);
                        shoppingCartItem.setVariantIndex(0);
                        // Search rows always use the first variant, index 0, for both the variant
                        // index and the variant id.
                        shoppingCartItem.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                        Bundle bundle = new Bundle();
                        // getItemIndex gives -1 when the cart holds no matching item; together
                        // with a positive quantity, that is the add case.
                        int index = owner.owner.activity.cartManager.getItemIndex(shoppingCartItem);
                        // Example: product not in the cart and 2 typed gives an add with quantity
                        // 2; product in the cart and 0 typed gives a delete.
                        if (index == -1 && edittedQuantity > 0) {
                            bundle.putString("TAG", owner.owner.activity.getString(R.string.add));
                            bundle.putString(owner.owner.activity.getString(R.string.tag_analytics_feature_name), owner.owner.activity.getString(R.string.tag_analytics_search));
                            bundle.putParcelable(owner.owner.activity.getString(R.string.cart_item), shoppingCartItem);
                            bundle.putString("SOURCE PAGE", owner.owner.activity.getString(R.string.tag_analytics_search));
                            bundle.putInt("product_position", pos);
                            owner.owner.activity.sendServiceMessage(9, bundle);
                        } else {
                            //update or delete if quantity =0
                            if (edittedQuantity > 0) {
                                // For an update, the item carries the quantity the row was built
                                // with, while the new quantity travels under ID.
                                shoppingCartItem.setQuantity(owner.quantity);
                                bundle.putString("TAG", owner.owner.activity.getString(R.string.tag_update));
                                bundle.putInt("ID", edittedQuantity);

                            } else {
                                bundle.putString("TAG", owner.owner.activity.getString(R.string.delete));
                            }
                            // ID is written for both update and delete; for a delete it is 0.
                            bundle.putInt("ID", edittedQuantity);
                            bundle.putBoolean("send_order_details", true);
                            bundle.putInt("product_position", pos);
                            bundle.putParcelable(owner.owner.activity.getString(R.string.cart_item), shoppingCartItem);
                            owner.owner.activity.sendServiceMessage(9, bundle);
                        }
                    }
                } else {
                    // Without a connection, only a message is shown and the dialog is already
                    // dismissed.
                    owner.owner.activity.showMessage(owner.owner.activity.getResources().getString(R.string.internet_unavailble));
                }
            }
        } else {
            owner.owner.activity.showMessage(owner.owner.activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
