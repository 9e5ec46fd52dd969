/*
 * Runs an order-tracking request on the TrackOrderActivity when its networkChecker reports a
 * connection, and otherwise only shows the no-internet view.
 */
package garnevel.android.app.activities;

import android.view.View;

class TrackOrderRunnable implements Runnable {
    final TrackOrderActivity activity;

     TrackOrderRunnable(TrackOrderActivity trackOrderActivity) {
        activity = trackOrderActivity;
    }

    @Override
    public void run() {
        if (activity.networkChecker.isConnected()) {
            activity.trackOrder();
        } else {
            activity.noInternetView.setVisibility(View.VISIBLE);
        }

    }
}
