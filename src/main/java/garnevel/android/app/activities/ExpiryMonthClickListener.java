/*
 * Click listener that logs an analytics event and then opens the expiry-month spinner's dropdown
 * by calling performClick on it, so a tap on this view acts like a tap on the spinner.
 */
package garnevel.android.app.activities;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class ExpiryMonthClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;

    ExpiryMonthClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log("CredPg-perform_spinner_expiry_month_click");
        activity.expiryMonthSpinner.performClick();
    }
}
