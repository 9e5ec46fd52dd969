/*
 * WebView client that keeps every URL loading inside the WebView. When a page finishes, it hides
 * the progress bar and makes the web view visible.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class LoadingWebViewClient extends WebViewClient {
    final LoginRegisterActivity activity;
    final ProgressBar progressBar;
    final WebView webView;

    LoadingWebViewClient(LoginRegisterActivity activity, ProgressBar progressBar, WebView webView){
        super();
        this.activity = activity;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }


}
