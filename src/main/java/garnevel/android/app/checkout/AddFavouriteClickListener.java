/*
 * Opens the favourites feature from the cart in MainActivityContainer, passing the cart's payment
 * amount and a JSON description of the feature. Any exception thrown while building or starting
 * the intent is caught and sent as an error report, so the click does not crash.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class AddFavouriteClickListener implements View.OnClickListener {

    final CartFragment fragment;

    AddFavouriteClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsLogger.logEvent("CarPg-" +"add_more_faviourite_listener"+"-OnClickListener");
            // The receiving screen gets these values as one JSON string under "feature_details",
            // so these keys are what it reads.
            JSONObject obj = new JSONObject();
            obj.put("feature_name", fragment.getString(R.string.favourites));
            obj.put("container_id", "6");
            obj.put("favourite", true);
            Intent to = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            to.putExtra("payment_amount", fragment.paymentAmount);
            to.putExtra("feature_details", obj.toString());
            fragment.startActivity(to);
            // This is called after startActivity so that the open animation applies to this
            // transition.
            fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

        } catch (Exception e) {
            // Reported under the app's id.
            new ErrorReportTask(fragment.getActivity(), e, AppState.appInfo.getApp_id(), "", AddFavouriteClickListener.class.getSimpleName()).execute();
        }
    }
}
