/*
 * Acts as a cart-screen dialog button handler that takes no action, so a press leaves only the
 * dialog's own handling, such as an alert dialog closing itself.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

// Dialog click listener that does nothing
    class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        final CartFragment2 fragment;
        NoOpDialogClickListener(CartFragment2 fragment) { this.fragment = fragment; }
        @Override public void onClick(DialogInterface dialog, int which) { }
    }
