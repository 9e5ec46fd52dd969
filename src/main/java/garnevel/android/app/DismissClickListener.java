/*
 * Closes the dialog whichever button was pressed and takes no other action, so the screen stays as
 * it was.
 */
package garnevel.android.app;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final MainMenuTypeSeven outer;

    DismissClickListener(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
