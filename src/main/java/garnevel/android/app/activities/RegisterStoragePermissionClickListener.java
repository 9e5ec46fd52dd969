/*
 * Click listener that requests only external-storage read and write permissions under request code
 * 4, the code passed back to the activity's permission result callback.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class RegisterStoragePermissionClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    RegisterStoragePermissionClickListener(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(activity, permissions, 4);
    }
}
