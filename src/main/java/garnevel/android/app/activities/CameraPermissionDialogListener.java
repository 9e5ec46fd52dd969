/*
 * Dialog button handler that, whichever button is pressed, saves false under the camera-permission
 * preference key through its SearchProductNewActivity.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
    private final SearchProductNewActivity activity;

    CameraPermissionDialogListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savePreference(activity.getString(R.string.has_camera_permission), false);
    }
}
