/*
 * Opens the shop cart when the cart menu is clicked. It logs an analytics event, builds a JSON
 * feature description and starts the container activity with it. Any failure is reported through
 * an error task instead of crashing.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class CartMenuClickListener implements View.OnClickListener {

    final ProductActivity activity;

    CartMenuClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            //cart view
            AnalyticsLogger.logEvent("PLPg-cart_custom_menu_textView-setOnClickListener");
            JSONObject feature_details = new JSONObject();
            // The feature name is read from configuration under the cart config key, and the
            // container id goes in as the string "2", not as a number.
            feature_details.put("feature_name", activity.configHelper.getConfigValue(
                    activity.getString(R.string.config_shop_cart)));
            feature_details.put("container_id", "2");
            Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", feature_details.toString());
            activity.startActivity(intent);
            // This must follow startActivity so the custom open animation replaces the default
            // transition.
            activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET",
                    CartMenuClickListener.class.getSimpleName()).execute();
        }
    }
}
