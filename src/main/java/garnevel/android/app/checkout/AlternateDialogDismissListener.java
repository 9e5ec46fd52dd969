/*
 * Dialog button listener that closes the dialog when it is clicked, whichever button it is. It
 * keeps a CartFragment2 reference but never reads it.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class AlternateDialogDismissListener implements android.content.DialogInterface.OnClickListener{
    final CartFragment2 cartFragment2;

    AlternateDialogDismissListener(CartFragment2 cartFragment2) {
        this.cartFragment2 = cartFragment2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
