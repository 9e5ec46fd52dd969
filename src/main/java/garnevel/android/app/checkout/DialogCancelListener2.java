/*
 * Dialog button listener whose only action is to dismiss the dialog that delivered the click,
 * whichever button was pressed.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
  private final CreditCardSheet dialog;

  DialogCancelListener2(CreditCardSheet dialog) {
    this.dialog = dialog;

  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
