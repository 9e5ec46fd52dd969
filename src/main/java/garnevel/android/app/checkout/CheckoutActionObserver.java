/*
 * Handles an integration's checkout-action response for the cart. A success first marks a listed
 * required integration as done and refreshes the integrations, then reads the first action. A
 * setCheckoutBehaviourWithAddress call with a non-empty url stores its params in the fragment's
 * checkoutBehaviours and may queue the integration in pendingIntegrations. Any other outcome,
 * including a parse failure or a stream error, drops that stored behaviour and the queued
 * integration. On error the user sees the error view or an offline toast, depending on whether the
 * integration is listed and required.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ObserverModel;

class CheckoutActionObserver implements Observer<JSONObject> {
    final CartFragment fragment;
    final IntegrationsModel model;

    CheckoutActionObserver(CartFragment cartFragment, IntegrationsModel integrationsModel) {
        this.fragment = cartFragment;
        this.model = integrationsModel;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(JSONObject response) {
        ArrayList<ObserverModel> observerModelArrayList;
        // Only integrations whose id is in requiredIntegrationIds are marked. The status flag is
        // set before refreshIntegrations, so the refresh already sees it.
        if (this.fragment.requiredIntegrationIds != null && this.fragment.requiredIntegrationIds.size() > 0 && !TextUtils.isEmpty(this.model.getIntegration_id()) && this.fragment.requiredIntegrationIds.contains(this.model.getIntegration_id())) {
            this.fragment.integrationStatus.put(this.model.getIntegration_id(), true);
            this.fragment.refreshIntegrations();
        }
        try {
            // Only the first action is read. A missing "actions", "call", "params" or "url" throws
            // JSONException, which is printed and clears any stored behaviour as below.
            JSONArray actions = response.getJSONArray("actions");
            // isSuccess stays false unless the first action is the address behaviour with a url. A
            // false value triggers the cleanup after the action check.
            boolean isSuccess = false;
            if (actions != null && actions.length() > 0) {
                JSONObject action = actions.getJSONObject(0);
                String call = action.getString("call");
                if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action.getJSONObject("params");
                    String url = params.getString("url");
                    if (!(params == null || TextUtils.isEmpty(url))) {
                        // The params are stored as JSON text under the call name, so a later
                        // response for the same call replaces the earlier entry.
                        this.fragment.checkoutBehaviours.put(call, params.toString());
                        observerModelArrayList = this.model.getObserverModelArrayList();
                        // The integration is queued only when it has observer models. A null or
                        // empty list leaves pendingIntegrations unchanged, although the behaviour
                        // is still stored.
                        if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                            this.fragment.pendingIntegrations.add(this.model);
                        }
                        isSuccess = true;
                    }
                }
            }
            // A response with an empty actions array or a different call clears a behaviour stored
            // by an earlier response for this integration.
            if (!isSuccess && this.fragment.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
                this.fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
                this.fragment.pendingIntegrations.remove(this.model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
            this.fragment.pendingIntegrations.remove(this.model);
        }
    }

    @Override
    public void onError(Throwable error) {
        // With no required list or an empty integration id, neither the error view nor the toast
        // appears. Only the behaviour cleanup below runs.
        if (this.fragment.requiredIntegrationIds != null && this.fragment.requiredIntegrationIds.size() > 0 && !TextUtils.isEmpty(this.model.getIntegration_id())) {
            // A listed integration that is marked required shows the error view. The others
            // only get a toast, and only when offline.
            if (!this.fragment.requiredIntegrationIds.contains(this.model.getIntegration_id()) || !this.model.isRequired()) {
                if (!this.fragment.networkMonitor.isConnected()) {
                    this.fragment.showToast(this.fragment.getString(R.string.check_internet));
                }
            } else {
                this.fragment.errorView.setVisibility(View.VISIBLE);
            }
        }
        if (this.fragment.checkoutBehaviours.containsKey("setCheckoutBehaviourWithAddress")) {
            this.fragment.checkoutBehaviours.remove("setCheckoutBehaviourWithAddress");
            this.fragment.pendingIntegrations.remove(this.model);
        }
    }
}
