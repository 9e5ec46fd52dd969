/*
 * Dialog button listener for the product detail screen whose onClick does nothing, leaving any
 * dismissal to the dialog itself.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class IgnoreDialogClickListener implements DialogInterface.OnClickListener {
    final ProductDetailFragment fragment;

    IgnoreDialogClickListener(ProductDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
