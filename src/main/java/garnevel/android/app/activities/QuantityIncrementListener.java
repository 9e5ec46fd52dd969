/*
 * Plus-button handler for the product quantity field. When the field is not empty, it raises the
 * activity's quantity by one, logs it, shows it in the field and then notifies the activity.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class QuantityIncrementListener implements View.OnClickListener {
    private final ProductDetailsActivity activity;
    private final EditText editText;

    QuantityIncrementListener(ProductDetailsActivity activity,
                                     EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // Only emptiness is checked, and the text is never parsed. A typed 5 with a stored 2 still
        // gives 3.
        if (!(TextUtils.isEmpty(editText.getText().toString()))) {
            // No upper limit is checked here, so each tap always adds one.
            ++activity.quantity;
            AnalyticsLogger.log("PDPg-plus_ImageView-setOnClickListener-quantity-" + activity.quantity);
            editText.setText(String.valueOf(activity.quantity));
            // The field is updated before the activity is notified, so the handler already sees
            // the new text.
            activity.onQuantityChanged("quantity_update");
        } else {
            activity.showMessage(activity.getString(R.string.cart_edit_quantity_empty));
        }
    }
}
