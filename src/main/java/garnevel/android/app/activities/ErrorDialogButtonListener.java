package garnevel.android.app.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import garnevel.android.app.R;

/**
 * The Ok of a registration error: the dialog closes, and when the server named the login screen
 * as where to go next, the form returns to it as its "redirectTo" action does.
 */
class ErrorDialogButtonListener implements DialogInterface.OnClickListener {

    final ErrorDialogRunnable owner;
    final String redirectTo;

    ErrorDialogButtonListener(ErrorDialogRunnable owner, String redirectTo) {
        this.owner = owner;
        this.redirectTo = redirectTo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if ("loginscreen".equals(redirectTo)) {
            LoginRegisterActivity activity = owner.owner.activity;
            Intent result = new Intent();
            result.putExtra(activity.getString(R.string.tag_analytics_macro_source_screen), activity.sourceScreen);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
