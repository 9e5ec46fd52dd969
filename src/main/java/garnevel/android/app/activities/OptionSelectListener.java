/*
 * Handles a tap on one value in the product options dialog by recording it as the choice for the
 * holder's option and dropping every later choice. It then updates the activity's option, detail
 * and view state and closes the dialog.
 */
package garnevel.android.app.activities;

import android.view.View;

class OptionSelectListener implements View.OnClickListener {
    final ProductDetailsActivity.OptionHolder holder;
    final int index;
    OptionSelectListener(ProductDetailsActivity.OptionHolder holder, int index) {
        this.holder=holder;
        this.index=index;
    }
    @Override
    public void onClick(View v) {
        // Clear this option and every option after it before applying the new choice
        for (int option = holder.optionPosition; option < holder.activity.selectedOptions.length; option++) {
            holder.activity.selectedOptions[option] = "";
        }
        // With optionPosition 1 and three options, slots 1 and 2 are cleared and slot 1 then gets
        // optionValues[index].
        holder.activity.selectedOptions[holder.optionPosition] = holder.optionValues.get(index);
        holder.activity.applySelectedOptions();
        holder.activity.refreshOptions(true);
        holder.activity.refreshDetails();
        holder.activity.refreshViews();
        // The dialog is dismissed only after all the refresh calls have returned.
        holder.activity.optionsDialog.dismiss();
    }
}
