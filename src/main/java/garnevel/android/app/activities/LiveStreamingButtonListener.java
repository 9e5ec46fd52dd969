/*
 * Opens LiveStreamingActivity from MainActivityContainer with the screen-open transition when the
 * network is connected; offline, it shows the check-internet message and starts nothing.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

class LiveStreamingButtonListener implements View.OnClickListener {
    final MainActivityContainer activity;

    LiveStreamingButtonListener(MainActivityContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.networkHelper.isConnected()) {
            Intent intentToNotification = new Intent(activity.getApplicationContext(),
                    LiveStreamingActivity.class);
            activity.startActivity(intentToNotification);
            // overridePendingTransition is called right after startActivity so it applies to that
            // transition.
            activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

        } else {
            activity.showMessage(activity.getString(R.string.check_internet));

        }
    }
}
