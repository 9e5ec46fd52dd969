package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    final ImageGalleryAdapter fragment;

    DialogCancelListener3(ImageGalleryAdapter imageGalleryAdapter) {
        this.fragment = imageGalleryAdapter;
    }

    /**
     * Cancelling the dialog takes no action.
     */
    public void onCancel(DialogInterface dialogInterface) {
    }
}
