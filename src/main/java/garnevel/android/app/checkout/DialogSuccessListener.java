/*
 * Dialog button listener that runs an optional success callback and then dismisses the dialog.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

import plobalapps.android.baselib.callbacks.ActionCallback;

class DialogSuccessListener implements DialogInterface.OnClickListener {
  private final BaseFragment dialog;
  private final ActionCallback callback;

  DialogSuccessListener(BaseFragment dialog, ActionCallback callback) {
    this.dialog = dialog;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    // A null callback is allowed and the dialog is still dismissed; when present, the callback
    // runs before dismissal.
    if (callback != null) {
      callback.onSuccess();
    }
    dialogInterface.dismiss();
  }
}
