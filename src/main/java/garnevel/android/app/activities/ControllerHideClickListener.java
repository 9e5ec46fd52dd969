/*
 * Click handler that asks the base activity to hide its controls by calling hideControls(true).
 */
package garnevel.android.app.activities;

import android.view.View;

class ControllerHideClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ControllerHideClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View view) {
        this.activity.hideControls(true);
    }
}
