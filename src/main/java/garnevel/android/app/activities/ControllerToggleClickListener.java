/*
 * Click handler that, like the show listener, calls showControls(true) on the base activity on
 * every tap.
 */
package garnevel.android.app.activities;

import android.view.View;

class ControllerToggleClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ControllerToggleClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View view) {
        this.activity.showControls(true);
    }
}
