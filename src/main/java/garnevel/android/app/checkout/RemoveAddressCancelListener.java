/*
 * A dialog button listener whose click only closes the remove-address question.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

/** Cancel on the remove-address question: the address stays. */
class RemoveAddressCancelListener implements DialogInterface.OnClickListener {
    final AddressListDialog dialog;

    RemoveAddressCancelListener(AddressListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface question, int which) {
        // Only the question is closed; nothing reaches the address list or the server.
        question.dismiss();
    }
}
