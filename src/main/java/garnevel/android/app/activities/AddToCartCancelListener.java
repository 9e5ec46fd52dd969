/*
 * Dialog button listener whose click only cancels the dialog, leaving the cart untouched.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class AddToCartCancelListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    AddToCartCancelListener(ProductDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
