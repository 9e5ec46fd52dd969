/*
 * Closes the dialog on click and does nothing else; the button index passed in is not used.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
  private final BaseFragment dialog;

  DialogDismissListener(BaseFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
