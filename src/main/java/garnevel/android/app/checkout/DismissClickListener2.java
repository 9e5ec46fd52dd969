/*
 * Dialog button listener that only dismisses the dialog, whichever button was pressed.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DismissClickListener2 implements DialogInterface.OnClickListener {

    final MainFragment owner;

    DismissClickListener2(MainFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
