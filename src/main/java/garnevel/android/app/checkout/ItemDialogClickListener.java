package garnevel.android.app.checkout;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the stored position to the config fragment with both flags
 * false.
 */
class ItemDialogClickListener implements DialogInterface.OnClickListener {
    final ConfigFragment owner;
    final int position;

    ItemDialogClickListener(ConfigFragment configFragment, int i) {
        this.owner = configFragment;
        this.position = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        ConfigFragment.removeFavourite(this.owner, this.position, false, false);
    }
}
