package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

/**
 * Opens the favourites feature inside MainActivityContainer, then switches the shop profile screen
 * to its favourites tab.
 */
class ProfileFavoritesClickListener implements View.OnClickListener {
    final FeatureFragmentHost profileFragment;

    ProfileFavoritesClickListener(FeatureFragmentHost fragment) {
        this.profileFragment = fragment;
    }

    // to Open Favorites
    @Override
    public void onClick(View view) {
        try {
            AnalyticsLogger.log("ProPg-favRelativeLayout-setOnClickListener");

            // The config goes as a JSON string in the "feature_details" extra, so
            // MainActivityContainer must read the same keys.
            JSONObject config = new JSONObject();

            // feature name string resource
            config.put("feature_name", this.profileFragment.hostActivity.getString(R.string.favourites));
            config.put("container_id", "6");
            config.put("favourite", true);

            Intent intent = new Intent(this.profileFragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", config.toString());
            this.profileFragment.startActivity(intent);
            // enter and exit animation resources
            this.profileFragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
            this.profileFragment.navigator.openScreen(profileFragment.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");

            this.profileFragment.trackEvent(this.profileFragment.hostActivity.getString(R.string.tag_source_screen_my_profile), "Favorites Viewed");

        } catch (Exception e) {
            // Any failure while building the config or launching is reported here instead of being
            // thrown from the click.
            // Reported under the app's real id (the placeholder "YOUR_APP_ID" was sent as the id).
            new ErrorReportTask(this.profileFragment.hostActivity, e, AppState.appInfo.getApp_id(), "", profileFragment.getContext().getClass().getSimpleName()).execute();
        }
    }
};
