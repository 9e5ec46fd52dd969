package garnevel.android.app.activities;

import android.content.DialogInterface;

/**
 * Uses cancel() rather than dismiss() so any cancel listener on the dialog also runs.
 */
class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CancelDialogListener3(ProductDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
