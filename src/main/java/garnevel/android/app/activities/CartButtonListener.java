/*
 * Opens the cart by starting a fresh MainActivityContainer whose extras carry a JSON feature
 * description and the current payment amount; a failure while building the JSON or starting the
 * activity is caught and ignored.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class CartButtonListener implements View.OnClickListener {
    final MainActivityContainer activity;

    CartButtonListener(MainActivityContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            JSONObject featureDetails = new JSONObject();
            // feature_name is looked up through configHelper with the shop cart config key, and
            // container_id is the fixed string "2"; the new activity receives the object as a JSON
            // string under feature_details.
            featureDetails.put("feature_name", activity.configHelper.getConfigValue(activity.getString(R.string.config_shop_cart)));
            featureDetails.put("container_id",
                    "2");

            Intent cartIntent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            cartIntent.putExtra("feature_details", featureDetails.toString());
            cartIntent.putExtra("payment_amount", activity.paymentAmount);
            activity.startActivity(cartIntent);
        } catch (Exception e) {

        }
    }
}
