package garnevel.android.app.activities;

import android.view.View;

/** The Android Pay screen's title row: a tap leaves the screen as back does. */
class PayRowClickListener implements View.OnClickListener {
    final AndroidPayCheckoutActivity activity;

    PayRowClickListener(AndroidPayCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
