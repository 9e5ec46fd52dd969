/*
 * Dialog button listener that dismisses its dialog on any click. The CartFragment it holds is not
 * used.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogDismissListener2 implements android.content.DialogInterface.OnClickListener{
    final CartFragment cartFragment;

    DialogDismissListener2(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
