package garnevel.android.app.activities;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    CancelDialogListener2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels the dialog, which also fires any cancel listener set on it.
        dialog.cancel();
    }
}
