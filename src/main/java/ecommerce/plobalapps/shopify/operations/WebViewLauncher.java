package ecommerce.plobalapps.shopify.operations;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Opens a card payment's 3-D Secure page in a dialog. The step is over when the page sends the
 * buyer away from the card issuer's site (back to the store): the callback gets that URL. A page
 * that fails to load ends with onFailure(its error); closing the dialog with onFailure("").
 */
public class WebViewLauncher {

    private final Activity activity;
    private final String url;
    private final String title;
    private final ResponseCallback callback;
    private AlertDialog dialog;
    private boolean finished;

    public WebViewLauncher(Activity activity, String url, String title, ResponseCallback callback) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.callback = callback;
    }

    public void launch() {
        final String issuerHost = Uri.parse(url).getHost();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri next = request.getUrl();
                if (next.getHost() != null && !next.getHost().equals(issuerHost)) {
                    finish(true, next.toString());
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    finish(false, String.valueOf(error.getDescription()));
                }
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(webView)
                .setOnCancelListener(d -> finish(false, ""))
                .create();
        dialog.show();
        webView.loadUrl(url);
    }

    private void finish(boolean success, String result) {
        if (finished) {
            return;
        }
        finished = true;
        dialog.dismiss();
        if (success) {
            callback.onSuccess(result);
        } else {
            callback.onFailure(result);
        }
    }
}
