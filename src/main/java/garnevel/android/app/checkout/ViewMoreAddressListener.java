/*
 * Logs the view-more-address tap for analytics, then has the config fragment open its address
 * dialog.
 */
package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class ViewMoreAddressListener implements View.OnClickListener {
    final ConfigFragment owner;

    ViewMoreAddressListener(ConfigFragment configFragment) {
        this.owner = configFragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.log("ProPg-relative_view_more_address-setOnClickListener");
        this.owner.openAddressDialog();
    }
}
