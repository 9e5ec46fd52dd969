/*
 * Asks the system for the camera permission when the bound view is clicked.
 */
package garnevel.android.app.activities;

import android.Manifest;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CameraPermissionClickListener implements View.OnClickListener {

    final SearchProductNewActivity activity;

    CameraPermissionClickListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] permission = new String[]{Manifest.permission.CAMERA};
        // The answer arrives in the activity's permission-result callback with request code 2,
        // which that handler must match.
        ActivityCompat.requestPermissions(activity, permission,
                2);

    }
}
