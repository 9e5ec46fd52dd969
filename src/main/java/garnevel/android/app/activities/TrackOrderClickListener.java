/*
 * Refresh handler for TrackOrderActivity: when connected it reloads the order status, otherwise it
 * writes the check-internet message into the status text. The click animation plays on the tapped
 * view in both cases.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class TrackOrderClickListener implements View.OnClickListener {
    final TrackOrderActivity activity;

    TrackOrderClickListener(TrackOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.networkHelper.isConnected()) {
            activity.loadOrderStatus();
        } else {
            activity.statusText.setText(activity.getString(R.string.check_internet));
        }
        v.startAnimation(activity.clickAnimation);
    }
}
