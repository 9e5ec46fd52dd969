/*
 * Requests the camera permission for the search activity when a view is clicked.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener3 implements View.OnClickListener {
    final SearchProductActivity activity;

    CameraPermissionClickListener3(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void onClick(View view) {
        String[] permissions = {Manifest.permission.CAMERA};
        // The grant or denial comes back to the activity's permission result callback with request
        // code 2.
        ActivityCompat.requestPermissions(this.activity, permissions, 2);
    }
}
