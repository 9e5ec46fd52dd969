/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed, and does
 * nothing else with its CardDetailsActivity.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final CardDetailsActivity activity;

    DismissDialogListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
