/*
 * WebView client for the guest login page. It keeps every navigation inside the WebView and, when
 * a page finishes loading, hides the progress bar and shows the WebView.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class GuestLoginWebViewClient extends WebViewClient {
    private final ProgressBar progressBar;
    private final WebView webView;
    private final GuestLoginActivity activity;

    GuestLoginWebViewClient(GuestLoginActivity activity, ProgressBar progressBar,
                                   WebView webView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(
            WebView view, String url) {
        // Returning false lets the WebView load each URL itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // onPageFinished runs for every page, and repeating it only sets the same visibility
        // again.
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }
}
