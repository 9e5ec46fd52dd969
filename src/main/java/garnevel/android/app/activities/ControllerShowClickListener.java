/*
 * Click handler that makes the base activity show its controls by calling showControls(true).
 */
package garnevel.android.app.activities;

import android.view.View;

class ControllerShowClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ControllerShowClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View view) {
        this.activity.showControls(true);
    }
}
