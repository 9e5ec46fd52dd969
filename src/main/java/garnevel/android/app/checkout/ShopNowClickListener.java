/*
 * Handles the shop-now button on the checkout screen according to screenType. From a secondary
 * screen it finishes the activity. Otherwise an embedded screen switches to the home tab, passing
 * "drawer" on from the drawer and "change_tab_to_home" from anywhere else, while a standalone
 * screen finishes. Any exception is reported through ErrorReportTask.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class ShopNowClickListener implements View.OnClickListener {
    final CheckoutFragment fragment;

    ShopNowClickListener(CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        try {
            AnalyticsLogger.log("CarPg-shopNowButton-setOnClickListener");
            // A null screenType throws here and is reported like any other error.
            String source = this.fragment.screenType;
            byte action = -1;
            // Each hash match is confirmed with equals, so another string with the same hash still
            // takes the default path.
            switch (source.hashCode()) {
                case -1323763471:
                    if (source.equals("drawer")) {
                        action = 1;
                    }
                    break;

                case -817598092:
                    if (source.equals("secondary")) {
                        action = 0;
                    }
            }

            switch (action) {
                case 0:
                    this.fragment.activity.finish();
                    break;
                case 1:
                    if (!this.fragment.isStandalone) {
                        this.fragment.tabChangeListener.changeTab(this.fragment.activity.getString(R.string.config_shop_home), this.fragment.screenType);
                    } else {
                        this.fragment.activity.finish();
                    }
                    break;
                default:
                    if (!this.fragment.isStandalone) {
                        this.fragment.tabChangeListener.changeTab(this.fragment.activity.getString(R.string.config_shop_home), "change_tab_to_home");
                    } else {
                        this.fragment.activity.finish();
                    }
            }
        } catch (Exception e) {
            (new ErrorReportTask(this.fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.fragment.getContext().getClass().getSimpleName())).execute();
        }

    }
}
