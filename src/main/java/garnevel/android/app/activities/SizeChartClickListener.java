/*
 * Opens a product's size chart when its content type is html. It reads the url of the first data
 * entry and shows it in WebViewTitleActivity, titled with the product name.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class SizeChartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    SizeChartClickListener(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsLogger.log("PDPg-size_chart_click_listener");
            String size_chart_Json = this.activity.product.getSize_chart_Json();
            // A null or empty chart string does nothing.
            if (!TextUtils.isEmpty(size_chart_Json)) {
                JSONObject sizeChart = new JSONObject(size_chart_Json);
                // optString returns an empty string for a missing content_type, so only the exact
                // value html opens the page; other types are ignored.
                if (sizeChart.optString("content_type").equals("html")) {
                    // This throws if data is missing or empty or its first entry has no url; the
                    // catch reports the error and nothing opens.
                    String url = sizeChart.getJSONArray("data").getJSONObject(0).getString("url");
                    Intent intent = new Intent(this.activity, WebViewTitleActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", this.activity.product.getTitle());
                    this.activity.startActivity(intent);
                    this.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
                }
            }

        } catch (Exception e) {
            // The report is tagged with the activity's class name.
            new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", this.activity.getClass().getSimpleName()).execute();
        }
    }
}
