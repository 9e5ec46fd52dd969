/*
 * Opens the orders screen from the profile, choosing between two screens by a stored layout id.
 * The my-orders layout id and its fallback are read from preferences, each defaulting to "0", and
 * resolved to one effective id. The value "1" launches the generic feature container with a small
 * JSON config naming the feature and its container, and any other value launches the order
 * tracking screen. Offline taps only show a toast.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.TrackOrderActivity;
import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.bridge.AppUtils;

class MyOrdersClickListener implements View.OnClickListener {
    final FeatureFragmentHost fragment;

    MyOrdersClickListener(FeatureFragmentHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        AnalyticsLogger.log("ProPg-myOrderRelativeLayout-setOnClickListener");
        if (fragment.networkMonitor.isConnected()) {

            // Any failure while reading preferences, building the config or launching is swallowed
            // here, and the tracking call below still runs.
            try {

                // Both preference keys are the my-orders screen tag string followed by layout_id
                // or fallback_layout_id.
                final String layoutId = fragment.prefs.getString(fragment.getString(R.string.tag_source_screen_my_orders) + "layout_id", "0");
                final String fallbackLayoutId = fragment.prefs.getString(fragment.getString(R.string.tag_source_screen_my_orders) + "fallback_layout_id", "0");
                final String effectiveLayout = AppUtils.INSTANCE.resolveLayoutId(layoutId, fallbackLayoutId);

                // resolveLayoutId decides how the two ids combine; only a result of exactly "1"
                // selects the container.
                if (effectiveLayout.equals("1")) {

                    final JSONObject config = new JSONObject();

                    // feature name string resource
                    config.put("feature_name", fragment.getString(R.string.my_orders));
                    config.put("container_id", "CONTAINER_MY_ORDERS");

                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details", config.toString());
                    fragment.startActivity(intent);
                    // enter and exit animation resources
                    fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

                } else {

                    Intent intent = new Intent(fragment.getActivity(), TrackOrderActivity.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

                }

            } catch (Exception e) {

            }

            fragment.trackEvent(fragment.hostActivity.getString(R.string.tag_source_screen_my_profile), "My Orders Viewed");

        } else {

            fragment.showToast(fragment.getString(R.string.internet_unavailble));

        }
    }
};
