/*
 * Handles the camera-denied dialog's button by recording in the search fragment's preferences that
 * the app has no camera permission.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

import com.mikelau.croperino.R;

class CameraDeniedDialogListener implements DialogInterface.OnClickListener {
    final SearchFragment fragment;

    CameraDeniedDialogListener(SearchFragment searchFragment) {
        this.fragment = searchFragment;
    }

    /**
     * Only stores has_camera_permission as false, and no permission is requested here.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        SearchFragment searchFragment = this.fragment;
        searchFragment.savePreference(searchFragment.getString(R.string.has_camera_permission), false);
    }
}
