/*
 * Dialog button listener for the checkout payment screen whose onClick does nothing, leaving any
 * dismissal to the dialog.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class NoOpDismissClickListener implements DialogInterface.OnClickListener {
    final CheckoutPaymentFragment dialogHost;

    NoOpDismissClickListener(CheckoutPaymentFragment dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
