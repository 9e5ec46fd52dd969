/*
 * On click, retries the activity's request when the connection detector reports internet access;
 * otherwise it shows the check-internet string as a message and retries nothing.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class FreeTrialRetryListener implements View.OnClickListener {
    final FreeTrialExpiredActivity activity;

    FreeTrialRetryListener(FreeTrialExpiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.connectionDetector.isConnectingToInternet()) {
            this.activity.retryRequest();
            return;
        }
        this.activity.showMessage(this.activity.getResources().getString(R.string.check_internet));
    }
}
