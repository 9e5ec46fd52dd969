/*
 * Makes any view it is set on act like the back key by calling the activity's onBackPressed().
 */
package garnevel.android.app.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
