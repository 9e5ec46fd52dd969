/*
 * Receives a string result for one integration and hides the owner's progress and error views. If
 * the owner tracks that integration's id, it is marked done in integrationStatus and the list is
 * refreshed. The value is then always handed to onIntegrationResult.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import plobalapps.android.baselib.model.IntegrationsModel;

class IntegrationResultCallback implements ValueCallback<String> {

    final CartFragment2 owner;
    final IntegrationsModel integration;

    IntegrationResultCallback(CartFragment2 owner, IntegrationsModel integration) {
        this.owner = owner;
        this.integration = integration;
    }

    @Override
    public void onReceiveValue(String value) {
        owner.progressView.setVisibility(View.GONE);
        owner.errorView.setVisibility(View.GONE);
        // An empty id, or one outside integrationIds, is not recorded and triggers no refresh, but
        // the value is still forwarded below.
        if (owner.integrationIds != null && owner.integrationIds.size() > 0 && !TextUtils.isEmpty(integration.getIntegration_id()) && owner.integrationIds.contains(integration.getIntegration_id())) {
            owner.integrationStatus.put(integration.getIntegration_id(), true);
            owner.refreshIntegrations();
        }
        owner.onIntegrationResult(value);

    }
}
