/*
 * Dialog button handler that clears the profile fragment's dialog-showing flag and closes the
 * dialog.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ProfileFragment fragment;

    DialogCancelListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset before dismissing, so the flag no longer reports a dialog as shown.
        fragment.isDialogShowing = false;
        dialog.dismiss();
    }

}
