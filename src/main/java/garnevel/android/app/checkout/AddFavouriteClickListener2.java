/*
 * Opens the favourites feature from the checkout screen. A click builds a feature-details JSON and
 * starts MainActivityContainer with it and the fragment's payment amount, then plays a
 * slide-from-left transition. Any exception along the way goes to ErrorReportTask rather than out
 * of onClick.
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

class AddFavouriteClickListener2 implements View.OnClickListener {
    final CheckoutFragment fragment;

    AddFavouriteClickListener2(CheckoutFragment checkoutFragment) {
        this.fragment = checkoutFragment;
    }

    public void onClick(View view) {
        try {
            AnalyticsLogger.log("CarPg-add_more_faviourite_listener-OnClickListener");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", this.fragment.getString(R.string.favourites));
            // The container id is passed as a string. Like the favourite flag, it travels inside
            // the feature_details string set below, not as its own extra.
            jSONObject.put("container_id", "6");
            jSONObject.put("favourite", true);
            Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("payment_amount", this.fragment.paymentAmount);
            intent.putExtra("feature_details", jSONObject.toString());
            this.fragment.startActivity(intent);
            // Has to follow startActivity, because overridePendingTransition only applies to the
            // transition that was just requested.
            this.fragment.getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        } catch (Exception e) {
            // Reported under the app's id.
            new ErrorReportTask(this.fragment.getActivity(), e, AppState.appInfo.getApp_id(), "", AddFavouriteClickListener2.class.getSimpleName()).execute(new String[0]);
        }
    }
}
