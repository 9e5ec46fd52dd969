/*
 * Dialog button listener that only dismisses the dialog; the stored CartFragment is never read.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {
   final CartFragment fragment;

   DismissDialogListener3(CartFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
