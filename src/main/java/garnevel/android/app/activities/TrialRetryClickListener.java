/*
 * Rechecks the free trial's status from the expired-trial screen by calling
 * refreshTrialStatus(true).
 */
package garnevel.android.app.activities;

import android.view.View;

class TrialRetryClickListener implements View.OnClickListener {


    final FreeTrialExpiredActivity activity;

    TrialRetryClickListener(FreeTrialExpiredActivity freeTrialExpiredActivity) {
        this.activity = freeTrialExpiredActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.refreshTrialStatus(true);

    }
}
