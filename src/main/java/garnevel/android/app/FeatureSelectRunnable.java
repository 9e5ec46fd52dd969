/*
 * Applies a chosen side-menu feature to MainMenuTypeThree when run. It reads the row position and
 * name from the item's JSON, updates the title and the selected row, and closes the drawer. If the
 * feature is the shop profile and the current fragment is a FeatureFragmentHost, that fragment is
 * refreshed with the given bundle.
 */
package garnevel.android.app;

import android.os.Bundle;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.checkout.FeatureFragmentHost;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class FeatureSelectRunnable implements Runnable {
    final MainMenuTypeThree outer;
    final JSONObject menuItem;
    final String featureId;
    final Bundle featureData;

    FeatureSelectRunnable(MainMenuTypeThree mainMenuTypeThree, JSONObject menuItem, String featureId, Bundle featureData) {
        this.outer=mainMenuTypeThree;
        this.menuItem = menuItem;
        this.featureId = featureId;
        this.featureData = featureData;
    }

    @Override
    public void run() {
        try {
            // A missing "menu_position" or "feature_name" throws JSONException before any UI
            // change, so the title and selection stay untouched.
            int menuIndex = menuItem.getInt("menu_position");
            String title = menuItem.getString("feature_name");
            outer.updateTitle(title);
            outer.selectMenuPosition(menuIndex);

            outer.toggleDrawer(false);
            if (outer.getString(R.string.config_shop_profile).equalsIgnoreCase(featureId)
                    && outer.currentFragment != null
                    && outer.currentFragment instanceof FeatureFragmentHost) {
                ((FeatureFragmentHost) outer.currentFragment).refresh(featureData);
            }

        } catch (Exception exception) {
            // Failures are only reported, with an empty key and this class's name as the source;
            // updates that ran before the failure remain.
            new ErrorReportTask(outer, exception, AppState.appInfo.getApp_id(), "",
                    FeatureSelectRunnable.class.getSimpleName()).execute();
        }

    }
}
