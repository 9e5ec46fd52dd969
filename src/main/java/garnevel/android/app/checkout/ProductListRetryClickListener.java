/*
 * Handles the retry button on a product list. When online, it swaps the error view for the loading
 * view and reloads using the JSON given at construction. When offline, it shows a check-internet
 * toast.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import garnevel.android.app.bridge.AnalyticsLogger;

class ProductListRetryClickListener implements View.OnClickListener {
    final ProductListFragment host;
    final JSONObject json;

    ProductListRetryClickListener(ProductListFragment productListFragment, JSONObject jSONObject) {
        host = productListFragment;
        json = jSONObject;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tap is logged before the connectivity check, so offline taps are logged too.
            AnalyticsLogger.log(host.screenName + "mBtnRetry-setOnClickListener");
            if (host.networkMonitor.isConnected()) {
                host.errorView.setVisibility(View.GONE);
                host.loadingView.setVisibility(View.VISIBLE);
                host.loadProducts(json);
            } else {
                host.showToast(host.getString(R.string.check_internet));
            }
        } catch (Exception e) {
        }
        // This call is outside the try, so the animation runs whether the reload starts, the toast
        // appears or the try fails.
        view.startAnimation(host.retryAnimation);
    }
}
