/*
 * Cancel listener for a dialog of the image gallery fragment. Its callback is empty, so cancelling
 * only closes the dialog.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnCancelListener {
    final ImageGalleryFragment fragment;

    DialogCancelListener3(ImageGalleryFragment imageGalleryAdapter) {
        this.fragment = imageGalleryAdapter;
    }

    public void onCancel(DialogInterface dialogInterface) {
    }
}
