/*
 * Opens the shopping cart from product details. It starts MainActivityContainer with a JSON
 * feature_details extra holding the cart feature name and container id "2", then applies the
 * screen-open transition. Any failure, a JSON error included, is sent to ErrorReportTask instead
 * of escaping the click.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class ShoppingCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ShoppingCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject jSONObject = new JSONObject();
            // The feature name is looked up from the config_shop_cart string, and the container id
            // is stored as the string "2", not as a number.
            jSONObject.put("feature_name", this.activity.featureLookup.getFeatureName(this.activity.getString(R.string.config_shop_cart)));
            jSONObject.put("container_id", "2");
            Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
            return;
        }
        catch (Exception exception) {
            new ErrorReportTask(this.activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", this.activity.getClass().getSimpleName()).execute(new String[0]);
            return;
        }
    }
}
