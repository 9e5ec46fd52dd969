/*
 * Dialog button handler that runs an optional success callback and then dismisses the dialog.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

import plobalapps.android.baselib.listeners.SuccessCallback;

class DialogOkListener implements DialogInterface.OnClickListener {
    final BaseActivity holder;
    final SuccessCallback listener;

    DialogOkListener(BaseActivity activity, SuccessCallback listener) {
        this.holder = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null listener is allowed; the dialog is still dismissed either way.
        if (this.listener != null) {
            listener.onSuccess();
        }
        dialog.dismiss();
    }
}
