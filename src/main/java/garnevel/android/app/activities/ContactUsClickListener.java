/*
 * Click handler that forwards every click to ContactUsActivity.handleContactClick without passing
 * along which view was clicked.
 */
package garnevel.android.app.activities;

import android.view.View;

class ContactUsClickListener implements View.OnClickListener {
    private final ContactUsActivity activity;

    ContactUsClickListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleContactClick();
    }
}
