/*
 * Receives the string a WebView script evaluation returns for one cart integration. It clears the
 * fragment's loading and error views and marks the integration as loaded when the fragment tracks
 * its id. It then parses the value as JSON. A wait_for_bridge reply shows the loading and error
 * views again and is passed to the callback; any other object goes to the fragment's
 * handleResponse.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import org.json.JSONObject;

import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.IntegrationsModel;

class WebViewValueCallback implements ValueCallback<String> {


    WebViewValueCallback(CartFragment fragment, IntegrationsModel model, ResultCallback callback) {
        super();
        this.fragment =fragment;
        this.model = model;
        this.callback = callback;
    }
    final CartFragment fragment;
    final IntegrationsModel model;
    final ResultCallback callback;
    @Override
    public void onReceiveValue(String value) {
        // Both views are hidden first, so only a wait_for_bridge reply leaves them shown.
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.errorView.setVisibility(View.GONE);
        boolean handled = false;
        // Only ids already in integrationIds are marked true, and refreshState runs after each
        // such mark.
        if (fragment.integrationIds != null && fragment.integrationIds.size() > 0 && !TextUtils.isEmpty(this.model.getIntegration_id()) && fragment.integrationIds.contains(this.model.getIntegration_id())) {
            fragment.integrationStates.put(this.model.getIntegration_id(), true);
            this.fragment.refreshState();
        }

        if (!TextUtils.isEmpty(value)) {
            boolean waiting;
            try {
                // A value that is not a JSON object throws here and falls through to the null
                // callback.
                JSONObject response = new JSONObject(value);
                // A missing or null type field counts as not waiting.
                if (!response.isNull("type") && response.getString("type").equals("wait_for_bridge")) {
                    this.fragment.loadingView.setVisibility(View.VISIBLE);
                    this.fragment.errorView.setVisibility(View.VISIBLE);
                    waiting = true;
                    handled = true;
                    ResultCallback resultCallback = this.callback;
                    if (resultCallback != null) {
                        resultCallback.onSuccess(response);
                    }
                } else {
                    waiting = false;
                }

                if (!waiting) {
                    try {
                        this.fragment.handleResponse(response);
                        handled = waiting;
                    } catch (Exception e) {
                        handled = waiting;
                    }
                }
            } catch (Exception e) {
                waiting = handled;
            }

            // From here, handled equals waiting. Only a wait_for_bridge reply counts as handled.
            // An empty value, a parse failure or a normal handleResponse all end in
            // onSuccess(null).
            handled = waiting;
        }

        if (!handled) {
            ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onSuccess( null);
            }
        }

    }
}
