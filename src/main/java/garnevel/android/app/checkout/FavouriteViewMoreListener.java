/*
 * Opens the favourites feature in a new container activity when the "view more" control is tapped.
 * The feature details travel to that activity as a JSON string extra. After starting it, the
 * listener plays the back transition, sends a tab-change event through the owner's event notifier
 * and records that favourites were viewed. An exception anywhere in this sequence goes to the
 * error report task instead of leaving the click handler.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class FavouriteViewMoreListener implements View.OnClickListener {
   final ConfigFragment owner;

   FavouriteViewMoreListener(ConfigFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      try {
         AnalyticsLogger.log("ProPg-relative_fav_view_more-setOnClickListener");
         // The details name the feature, fix container id "6" and set the favourite flag. They are
         // serialized with toString and put under "feature_details".
         JSONObject details = new JSONObject();
         details.put("feature_name", this.owner.activity.getString(R.string.title_favourite));
         details.put("container_id", "6");
         details.put("favourite", true);
         Intent intent = new Intent(this.owner.getActivity().getApplicationContext(), MainActivityContainer.class);
         intent.putExtra("feature_details", details.toString());
         this.owner.startActivity(intent);
         this.owner.getActivity().overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
         this.owner.eventNotifier.sendEvent(this.owner.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
         ConfigFragment.trackFavouritesViewed(this.owner, this.owner.activity.getString(R.string.tag_source_screen_favorites));
      } catch (Exception e) {
         // Reported under the app's id.
         (new ErrorReportTask(this.owner.activity, e, AppState.appInfo.getApp_id(), "", this.owner.getContext().getClass().getSimpleName())).execute(new String[0]);
      }

   }
}
