/*
 * OK-button handler for a message dialog on the product details screen; it only cancels the dialog
 * and calls nothing on the activity.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class MessageDialogOkListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    MessageDialogOkListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
