/*
 * Retries loading the product listing from its error screen by hiding the error and content views.
 * Online, it restarts either the LIMESPOT feature with its layout details or the default feature.
 * Offline, it shows a message.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class ProductRetryClickListener implements View.OnClickListener {

    final ProductActivity activity;

    ProductRetryClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent("PLPg-error_screen_retry_btn");
        activity.errorLayout.setVisibility(View.GONE);
        // INVISIBLE keeps the content's space in the layout while the reload runs.
        activity.contentView.setVisibility(View.INVISIBLE);
        if (activity.connectionChecker.isOnline()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            // Only the exact string "LIMESPOT" takes this branch, and listType must not be
            // null here.
            if (activity.listType.equals("LIMESPOT")) {

                Bundle bundle = new Bundle();
                bundle.putString("TAG", "LIMESPOT");


                // The type entry is added only when the extra details are non-empty, while the id
                // is always added.
                if (!TextUtils.isEmpty(activity.limespotLayout.getExtra_details())) {
                    bundle.putString(activity.getString(R.string.type), activity.limespotLayout.getExtra_details());
                }
                bundle.putString("ID", activity.limespotLayout.getId());
                bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen),
                        activity.getString(R.string.source_screen_plp));
                activity.startFeature(59, bundle);
            } else {
                Bundle bundle = new Bundle();
                // The default path starts its feature with an empty bundle.
                activity.startFeature(12, bundle);

            }
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.showMessage(activity.getString(R.string.check_internet));
        }
        // The click animation runs on every click, after the branch, online or not.
        view.startAnimation(activity.clickAnimation);
    }
}
