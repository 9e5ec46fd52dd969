/*
 * Closes the dialog that delivered the click, whichever button was pressed, and does nothing else.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

// Only dismisses the dialog
    class DismissClickListener implements DialogInterface.OnClickListener {
        final MainFragment dialog;

        DismissClickListener(MainFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
