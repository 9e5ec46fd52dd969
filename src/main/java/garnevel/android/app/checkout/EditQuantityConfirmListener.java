/*
 * Checks the quantity typed into the edit-quantity dialog. If it is a new positive number, it asks
 * the dialog's callback to update the cart item at the dialog's position, then closes the dialog.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class EditQuantityConfirmListener implements View.OnClickListener {
    final CartFragment2.EditQuantityDialog dialog;

    EditQuantityConfirmListener(CartFragment2.EditQuantityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Empty input shows the empty-quantity message and keeps the dialog open.
        if (!TextUtils.isEmpty(dialog.quantityInput.getText().toString())) {
            int selectedQuantity = Integer.parseInt(dialog.quantityInput.getText().toString());
            AnalyticsLogger.log("CarPg-btn_add_edited_item-setOnClickListener-quantity-" + selectedQuantity);
            // Zero or negative values, such as 0 or -2, show the edit-quantity message and leave
            // the dialog open.
            if (selectedQuantity >= 1) {
                // Entering the current quantity, for example 3 when the item already holds 3,
                // closes the dialog without an update call.
                if (selectedQuantity != dialog.outer.cartItems.get(dialog.position).getQuantity()) {
                    dialog.callback.updateQuantity(dialog.position, selectedQuantity, "FROM_USER_ACTION");
                    dialog.dismiss();

                } else {
                    //no quantity change
                    dialog.dismiss();
                }
            } else {
                dialog.outer.showMessage(dialog.outer.getString(R.string.cart_edit_quantity));
            }
        } else {
            dialog.outer.showMessage(dialog.outer.getString(R.string.cart_edit_quantity_empty));
        }

    }
}
