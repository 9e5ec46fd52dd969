/*
 * Dialog button handler for the config fragment. Whichever button is clicked, it removes the
 * favourite at the captured position through ConfigFragment.removeFavourite, with both flags
 * false.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final ConfigFragment owner;
    final int position;

    ItemDialogClickListener(ConfigFragment configFragment, int position) {
        this.owner = configFragment;
        this.position = position;
    }

    public void onClick(DialogInterface dialog, int which) {
        ConfigFragment.removeFavourite(this.owner, this.position, false, false);
    }
}
