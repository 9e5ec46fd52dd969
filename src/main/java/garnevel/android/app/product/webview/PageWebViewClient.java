/*
 * Handles page events for a WebViewFragment by writing straight into its fields. Each finished
 * page swaps the spinner for the WebView, wipes history and cache once if a fresh load asked for
 * it, and may push the page title. tel: links go to the fragment's call path and mailto: links to
 * an ACTION_VIEW intent, and neither is loaded in the WebView.
 */
package garnevel.android.app.product.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {

    PageWebViewClient(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private final WebViewFragment fragment;

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.clearHistoryOnLoad) {
            fragment.webView.clearHistory();
            fragment.webView.clearCache(true);
            // Only the history before this page is dropped: the pages after it go back to it.
            fragment.clearHistoryOnLoad = false;
        }

        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);

        if(!fragment.showTitle) {
            fragment.communication.updateTitle("", view.getTitle());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:")) {
            // Kept on the fragment so the call can be placed after the permission prompt.
            fragment.phoneNumber = url;
            fragment.callPhone(fragment.phoneNumber);
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
            return true;
        }

        return false;
    }
}
