/*
 * Dialog click listener with an empty body, so pressing its button runs no code of its own.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
  private final CartFragment2 fragment;

  NoOpDialogListener(CartFragment2 fragment) {
    this.fragment = fragment;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
  }
}
