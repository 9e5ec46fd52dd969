/*
 * Click listener whose handler does nothing, so a click on the view it is set on has no effect.
 */
package garnevel.android.app.activities;

import android.view.View;

class GuestLoginNoOpClickListener implements View.OnClickListener {
    final GuestLoginActivity activity;

    GuestLoginNoOpClickListener(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
