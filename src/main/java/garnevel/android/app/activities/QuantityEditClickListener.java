/*
 * Click listener on a search row's quantity view that opens a small untitled, cancelable dialog
 * for typing a new quantity. The field starts with the quantity currently shown in the row. The OK
 * button gets a confirm listener that reads this listener's position and quantity.
 */
package garnevel.android.app.activities;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mikelau.croperino.R;

class QuantityEditClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchResultsAdapter owner;
    final TextView quantityView;
    /**
     * Index into the activity's product list, read by the confirm listener.
     */
    final int position;
    /**
     * Quantity the row was built with; the confirm listener puts it on the cart item in the update
     * case.
     */
    final int quantity;

    QuantityEditClickListener(SearchProductActivity.SearchResultsAdapter searchResultsAdapter, TextView textView, int pos, int quantity) {
        this.owner = searchResultsAdapter;
        this.quantityView = textView;
        this.position = pos;
        this.quantity = quantity;

    }

    @Override
    public void onClick(View v) {
        try {
            final Dialog quantityEditDialog = new Dialog(owner.context);
            quantityEditDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            quantityEditDialog.setContentView(R.layout.dialog_quantity_edit);
            quantityEditDialog.setCancelable(true);
            final EditText quantityField = (EditText) quantityEditDialog.findViewById(R.id.quantity_edit_value);
            final TextView tv = (TextView) quantityEditDialog.findViewById(R.id.ok_button);
            quantityEditDialog.show();
            quantityField.setText(quantityView.getText().toString());
            tv.setOnClickListener(new QuantityDialogConfirmListener(this, quantityField, quantityEditDialog));
        } catch (Exception e) {
        }
    }
}
