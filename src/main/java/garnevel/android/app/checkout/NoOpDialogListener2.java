/*
 * Dialog click listener that does nothing; the stored ConfigFragment is never read.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class NoOpDialogListener2 implements DialogInterface.OnClickListener {
   final ConfigFragment fragment;

   NoOpDialogListener2(ConfigFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
