/*
 * Shows HTML for one integration in a WebView once it arrives, and hides the progress bar at that
 * point. On error, both the progress bar and the WebView are hidden.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.IntegrationsModel;

class WebViewLoadObserver extends DisposableObserver<String> {


    final ProgressBar progressBar;
    final WebView webView;
    final ConfigFragment configFragment;

    final IntegrationsModel model;

    WebViewLoadObserver(ConfigFragment configFragment, ProgressBar progressBar, WebView webView, IntegrationsModel model) {
        this.progressBar = progressBar;
        this.webView = webView;
        this.configFragment = configFragment;
        this.model = model;
    }

    @Override
    public void onError(Throwable t) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(String html) {
        // A null or empty string changes nothing, so the progress bar stays visible.
        if (!TextUtils.isEmpty(html)) {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The integration's value is used as the base URL, so relative links and resources in
            // the HTML resolve against it. No history URL is given.
            webView.loadDataWithBaseURL(model.getValue(), html, "text/html; charset=UTF-8", null, null);
        }
    }

}
