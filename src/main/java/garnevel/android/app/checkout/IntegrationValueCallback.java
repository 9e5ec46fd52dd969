/*
 * Callback that shows the cart's integration section when the given integration's id is one of the
 * host's integration ids; the received value itself is not read.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationValueCallback implements ValueCallback<String> {
    final CartFragment2 host;
    final IntegrationsModel integration;

    IntegrationValueCallback(CartFragment2 host, IntegrationsModel integration) {
        this.host = host;
        this.integration = integration;
    }

    @Override
    public void onReceiveValue(String value) {
        // A null or empty id list, or a blank integration id, leaves visibility unchanged; this
        // callback never hides the layout.
        if (host.integrationIds != null && host.integrationIds.size() > 0) {
            if (!TextUtils.isEmpty(integration.getIntegration_id())) {
                if (host.integrationIds.contains(integration.getIntegration_id())) {
                    host.integrationLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
