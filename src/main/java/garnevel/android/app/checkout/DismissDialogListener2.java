/*
 * Dialog button listener that keeps its payment fragment; the click handler takes no action, and
 * the alert closes by itself.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final CheckoutPaymentFragment owner;

    DismissDialogListener2(CheckoutPaymentFragment Fragment) {
        this.owner = Fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
