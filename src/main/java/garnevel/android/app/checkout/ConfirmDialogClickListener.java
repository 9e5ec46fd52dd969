/*
 * Passes a dialog button press to CartFragment.onConfirmClicked, then dismisses the dialog; which
 * button was pressed is not checked.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    ConfirmDialogClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.onConfirmClicked();
        dialog.dismiss();
    }
}
