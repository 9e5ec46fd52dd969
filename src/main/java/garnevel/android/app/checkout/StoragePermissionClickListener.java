/*
 * On click, asks for read and write external storage permissions from the image gallery fragment.
 * The result comes back to the fragment's permission callback with request code 4.
 */
package garnevel.android.app.checkout;

import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
    final ImageGalleryFragment fragment;

    StoragePermissionClickListener(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 4);
    }
}
