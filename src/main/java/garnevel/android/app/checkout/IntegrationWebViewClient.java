/*
 * Keeps every URL of a cart integration's page inside the WebView. When a page finishes, it
 * dispatches an onload page event, and for an integration listed as required it marks the
 * integration loaded and refreshes the integration list.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationWebViewClient extends WebViewClient {
    final IntegrationsModel model;
    final CartFragment2 owner;

    IntegrationWebViewClient(CartFragment2 cartFragment2, IntegrationsModel integrationsModel) {
        this.owner = cartFragment2;
        this.model = integrationsModel;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets this WebView load the URL itself instead of passing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        this.owner.dispatchPageEvent("onload");
        if (this.owner.requiredIntegrationIds != null && this.owner.requiredIntegrationIds.size() > 0 && !TextUtils.isEmpty(this.model.getIntegration_id()) && this.owner.requiredIntegrationIds.contains(this.model.getIntegration_id())) {
            this.owner.integrationStatus.put(this.model.getIntegration_id(), true);
            this.owner.refreshIntegrations();
        }
    }
}
