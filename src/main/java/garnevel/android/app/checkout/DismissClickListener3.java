/*
 * Dialog button handler for the cart fragment. It closes the dialog on any button, whatever index
 * the click reports.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    DismissClickListener3(CartFragment cartFragment) {
        this.fragment = cartFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
