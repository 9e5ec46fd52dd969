/*
 * Minus-button handler for the product quantity field. It lowers the activity's quantity by one
 * but not below 1, notifies the activity, logs the result and writes the quantity back into the
 * field.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class QuantityDecrementListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;
    private final EditText editText;

    QuantityDecrementListener(ProductDetailsActivity activity,
                                     EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // The field is only checked for emptiness, and its text is never parsed. The value changed
        // is activity.quantity. An empty field only shows a message.
        if (!(TextUtils.isEmpty(editText.getText().toString()))) {
            // For example, 3 becomes 2 and triggers onQuantityChanged. At 1 a message is shown
            // instead, and the quantity stays 1 with no change event.
            if (activity.quantity > 1) {
                --activity.quantity;
                activity.onQuantityChanged("quantity_update");
            } else
                activity.showMessage(activity.getString(R.string.cart_edit_quantity));
            AnalyticsLogger.log("PDPg-minus_ImageView-setOnClickListener-quantity-" + activity.quantity);
            // Runs in both branches, so anything typed in the field is replaced by the stored
            // quantity.
            editText.setText(String.valueOf(activity.quantity));
        } else {
            activity.showMessage(activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
