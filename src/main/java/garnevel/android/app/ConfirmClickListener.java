/*
 * Closes the dialog, then starts a CredentialsTask with the application context and the two fixed
 * account strings.
 */
package garnevel.android.app;

import android.content.DialogInterface;

import plobalapps.android.baselib.utils.CredentialsTask;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MainMenuTypeSeven outer;

    ConfirmClickListener(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the task starts, so it is gone whatever the task then
        // does.
        dialog.dismiss();

        CredentialsTask task = new CredentialsTask(outer.getApplicationContext(), "YOUR_ACCOUNT_ID", "YOUR_ACCOUNT_TOKEN");
        task.execute();
    }
}
