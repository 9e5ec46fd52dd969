/*
 * Reads a JSON response of actions for the product details screen and keeps the activity's
 * actionParamsMap and checkoutIntegrations in step. When the first action is
 * setCheckoutBehaviourWithAddress with a non-empty url, its params JSON is stored under that key.
 * Otherwise, or on error, an entry stored earlier is dropped together with this integration. The
 * optional ResultListener then gets onSuccess after a parsed response or onFailure after an error,
 * both with null.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.model.IntegrationsModel;

class CheckoutBehaviourObserver implements Observer<JSONObject> {
    final IntegrationsModel integrationsModel;
    final ProductDetailsActivity activity;
    final ResultListener callback;

    CheckoutBehaviourObserver(ProductDetailsActivity productDetailsActivity, IntegrationsModel integrationsModel, ResultListener resultListener) {
        this.activity = productDetailsActivity;
        this.integrationsModel = integrationsModel;
        this.callback = resultListener;
    }

    public void onComplete() {
    }

    /**
     * On error, an earlier checkout-behaviour entry is undone so the map and the integrations list
     * no longer carry it.
     */
    public void onError(Throwable th) {
        if (this.activity.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress")) {
            this.activity.actionParamsMap.remove("setCheckoutBehaviourWithAddress");
            this.activity.checkoutIntegrations.remove(this.integrationsModel);
        }
        if (this.callback != null) {
            this.callback.onFailure(null);
        }
    }

    public void onNext(JSONObject shopifyResponse) {
        try {
            boolean isCheckoutBehaviourFound = false;
            JSONArray actions = shopifyResponse.optJSONArray("actions");
            if (actions != null && actions.length() > 0) {
                // Only the first action in the array is checked; later entries are ignored.
                JSONObject action = actions.getJSONObject(0);
                String call = action.getString("call");
                if (call.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject params = action.getJSONObject("params");
                    String url = params.optString("url");
                    if (!(params == null || TextUtils.isEmpty(url))) {
                        isCheckoutBehaviourFound = true;
                        this.activity.actionParamsMap.put(call, params.toString());
                    }
                }
            }
            // True only when nothing was found this time but an earlier entry exists, so that
            // entry and its integration are removed.
            if (!(isCheckoutBehaviourFound || !this.activity.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress"))) {
                this.activity.actionParamsMap.remove("setCheckoutBehaviourWithAddress");
                this.activity.checkoutIntegrations.remove(this.integrationsModel);
            }
            if (this.callback != null) {
                this.callback.onSuccess(null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onSubscribe(Disposable disposable) {
    }
}
