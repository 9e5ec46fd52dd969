/*
 * Shows the HTML returned for one product-description integration. A non-empty result records the
 * integration in activity.observedIntegrations when it has observer models. Depending on
 * displayMode, the result is then either stored in resultHolder[0] or loaded into the WebView. An
 * empty result or an error hides the web view and spinner. Whether the activity's
 * descriptionErrorView appears then depends on whether the integration id is in
 * activity.integrationIdList.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ObserverModel;

class ProductDescriptionObserver  extends DisposableObserver<String> {
    final ProductDetailsActivity activity;
    final IntegrationsModel model;
    final String displayMode;
    /**
     * This is the caller's array, so a value written to index 0 is visible to whoever passed it
     * in.
     */
    final String[] resultHolder;
    final WebView webView;
    final RelativeLayout layout;
    final ProgressBar progressBar;

     ProductDescriptionObserver(ProductDetailsActivity productDetailsActivity, IntegrationsModel integrationsModel, String mode, String[] res, WebView webView, RelativeLayout l, ProgressBar progressBar) {
        this.activity = productDetailsActivity;
        this.model = integrationsModel;
        this.displayMode = mode;
        resultHolder = res;
        this.webView = webView;
        layout = l;
        this.progressBar = progressBar;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        boolean isNetworkError = false;
        // If the integration id is listed, the error view is hidden. Otherwise the check at 222
        // shows it. The spinner is hidden in both branches.
        if (activity.integrationIdList != null && activity.integrationIdList.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id()) && activity.integrationIdList.contains(model.getIntegration_id())) {
            isNetworkError = true;
            activity.descriptionErrorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }
        if (!isNetworkError) {
            activity.descriptionErrorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // The layout and web view are hidden on every error, whichever branch ran above.
        layout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onNext(String aString) {
        if (!TextUtils.isEmpty(aString)) {
            ArrayList<ObserverModel> observerModels = model.getObserverModelArrayList();
            if (observerModels != null && observerModels.size() > 0) {
                activity.observedIntegrations.add(model);
            }
            // A null, empty or "inline" mode (any letter case, such as "INLINE") renders in the
            // WebView. Any other mode only stores the string and displays nothing here.
            if (!TextUtils.isEmpty(displayMode) && !displayMode.equalsIgnoreCase("inline")) {
                resultHolder[0] = aString;
            } else {
                // model.getValue() is the base URL, which relative links and resources in the HTML
                // resolve against.
                webView.loadDataWithBaseURL(model.getValue(), aString,
                        "text/html; charset=UTF-8", null, null);
            }
        } else {
            // Unlike onError, a listed integration id here shows the error view, and it also hides
            // the layout.
            if (activity.integrationIdList != null && activity.integrationIdList.size() > 0 && !TextUtils.isEmpty(model.getIntegration_id()) && activity.integrationIdList.contains(model.getIntegration_id())) {
                activity.descriptionErrorView.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
            }
            // The spinner and web view are hidden for every empty result, listed or not.
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
        }
    }
}
