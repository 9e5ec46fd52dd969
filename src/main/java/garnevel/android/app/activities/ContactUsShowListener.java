/*
 * On click, shows the activity's content layout in place of its options layout and passes action
 * code 21 with no data to handleAction. It then refreshes the contact views and plays the click
 * animation on the tapped view.
 */
package garnevel.android.app.activities;

import android.view.View;

class ContactUsShowListener implements View.OnClickListener {
    private final ContactUsActivity activity;

    ContactUsShowListener(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.optionsLayout.setVisibility(View.GONE);
        activity.handleAction(21, null);
        activity.updateContactViews();
        v.startAnimation(activity.clickAnimation);
    }
}
