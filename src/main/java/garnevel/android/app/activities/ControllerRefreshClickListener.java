/*
 * Click handler that calls the base activity's refreshContent whenever the attached view is
 * tapped.
 */
package garnevel.android.app.activities;

import android.view.View;

class ControllerRefreshClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ControllerRefreshClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View view) {
        this.activity.refreshContent();
    }
}
