/*
 * Asks for camera and storage permissions through the gallery fragment; the answer comes back to
 * its onRequestPermissionsResult with request code 2.
 */
package garnevel.android.app.checkout;

import android.view.View;

class PermissionClickListener implements View.OnClickListener {
   final ImageGalleryFragment fragment;

   PermissionClickListener(ImageGalleryFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View v) {
      String[] perms = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
      this.fragment.requestPermissions(perms, 2);
   }
}
