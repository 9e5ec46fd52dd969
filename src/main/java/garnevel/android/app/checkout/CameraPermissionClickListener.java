/*
 * On click, asks for the camera permission through the search fragment.
 */
package garnevel.android.app.checkout;

import android.view.View;

class CameraPermissionClickListener implements View.OnClickListener {
    final SearchFragment activity;

    CameraPermissionClickListener(SearchFragment searchFragment) {
        activity = searchFragment;
    }

    @Override
    public void onClick(View view) {
        // The fragment's onRequestPermissionsResult receives the user's answer with request code
        // 2.
        activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 2);
    }
}
