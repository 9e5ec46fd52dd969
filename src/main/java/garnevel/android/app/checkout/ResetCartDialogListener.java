/*
 * Clears the shared session token on any dialog button, has CartFragment2 reset the cart, and then
 * dismisses the dialog.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

import plobalapps.android.baselib.analytics.AppState;

class ResetCartDialogListener implements DialogInterface.OnClickListener {

    final CartFragment2 owner;

    ResetCartDialogListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            AppState.sessionToken = "";
            // The token is cleared first, so it stays empty even if resetCart throws; in that case
            // the dialog is not dismissed here.
            owner.resetCart();
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            //do nothing
        }
    }
}
