/*
 * Routes the back button's click to the activity's normal back handling, so both behave the same.
 */
package garnevel.android.app.activities;

import android.view.View;

class LiveStreamBackClickListener implements View.OnClickListener {

    final LiveStreamingActivity activity;

    LiveStreamBackClickListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
