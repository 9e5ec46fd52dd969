/*
 * Completes the product details web view once its page loads: it reveals the integration container
 * when this integration's id is in the activity's list, then swaps the progress bar for the web
 * view and runs operations queued under "onload".
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductDetailsWebViewClient extends WebViewClient {
    final ProductDetailsActivity activity;

    final IntegrationsModel integrationModel;

    final RelativeLayout placeholderLayout;
    final ProgressBar progressBar;
    final WebView webView;

    ProductDetailsWebViewClient(ProductDetailsActivity activity, IntegrationsModel integrationModel, RelativeLayout placeholderLayout, ProgressBar progressBar, WebView webView) {
        this.activity = activity;
        this.integrationModel = integrationModel;
        this.placeholderLayout = placeholderLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // A null or empty integrationIds list, a blank integration id, or an id not in the list
        // leaves the placeholder visible and the container unchanged.
        if (activity.integrationIds != null && activity.integrationIds.size() > 0)
        {

            if(!TextUtils.isEmpty(integrationModel.getIntegration_id()) && activity.integrationIds.contains(integrationModel.getIntegration_id()))
            {
                activity.integrationContainer.setVisibility(View.VISIBLE);
                placeholderLayout.setVisibility(View.GONE);
            }
        }

        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Runs after the web view is made visible, so queued work acts on a loaded, shown page.
        activity.loadQueuedOperations("onload");
    }
}
