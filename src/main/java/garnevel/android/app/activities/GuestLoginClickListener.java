/*
 * Click listener that passes the tap straight to the guest login activity's continueAsGuest.
 */
package garnevel.android.app.activities;

import android.view.View;

class GuestLoginClickListener implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginClickListener(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.continueAsGuest();
    }
}
