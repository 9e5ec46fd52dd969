/*
 * Asks for camera plus external storage read and write permissions when clicked.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class ProductCameraPermissionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductCameraPermissionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 2 is what ProductDetailsActivity receives in onRequestPermissionsResult for
        // this request, keeping it apart from the storage-only request that uses 4.
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
