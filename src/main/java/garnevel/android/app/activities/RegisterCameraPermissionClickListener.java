/*
 * Click listener that requests camera plus external-storage read and write permissions together
 * under request code 2. The activity's permission result callback receives that code, which
 * separates this request from the storage-only one.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class RegisterCameraPermissionClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    RegisterCameraPermissionClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
