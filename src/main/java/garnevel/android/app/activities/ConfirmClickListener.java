/*
 * Dialog button handler that resets the product details activity's state and then cancels the
 * dialog whose button was pressed.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener{
    final ProductDetailsActivity activity;

    ConfirmClickListener(ProductDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetState();
        dialog.cancel();
    }
}
