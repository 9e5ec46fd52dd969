/*
 * Asks ProductDetailsActivity's user for external storage read and write permissions on click,
 * with request code 4, which keeps the result apart from the camera request that uses code 2.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class StoragePermissionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    StoragePermissionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, 4);
    }
}
