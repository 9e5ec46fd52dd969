/*
 * WebViewClient for a cart bottom sheet page, kept in step with the fragment's progressBar,
 * webView, errorLayout and isLastView. When a load finishes, the spinner is hidden and the page is
 * shown unless the final URL has already been reached. Links pass through resolveUrl and
 * isFinalUrl. Reaching the final URL sets isLastView, swaps the page for the error layout and
 * calls finishPage. SSL errors raise a dialog whose buttons and keys are handled by listeners
 * given the SslErrorHandler.
 */
package garnevel.android.app.checkout;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class PageWebViewClient extends WebViewClient {
  final CartBottomSheetFragment fragment;

  PageWebViewClient(CartBottomSheetFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    super.onFormResubmission(view, dontResend, resend);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    fragment.progressBar.setVisibility(View.GONE);
    // isLastView stops a late page-finished event from making the WebView visible again after the
    // final URL has hidden it.
    if (!fragment.isLastView) {
      fragment.webView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                 SslError error) {
    try {
      // The fragment must still be attached, since the dialog needs its activity and strings; a
      // detached fragment shows nothing.
      if (fragment.isAdded()) {
        AnalyticsLogger.log("LSCHK-onReceivedSslError");
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        String message;
        message = fragment.getString(R.string.failed_to_load_page_message);
        builder.setMessage(message)
                .setPositiveButton(fragment.getString(R.string.text_okay),
                        new SslCancelListener(this, handler))
                .setNegativeButton(fragment.getResources().getString(R.string.dialog_cancel),
                        new SslCancelListener(this, handler))
                .setOnKeyListener(new SslErrorKeyListener(this, handler));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
      }
    } catch (Exception ignore) {
    }
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view,
                                                    WebResourceRequest request) {
    return super.shouldInterceptRequest(view, request);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (fragment.isAdded()) {
      // A non-empty resolved URL is loaded in place of the original url, which the WebView then
      // does not load (true below).
      String toLoad = fragment.resolveUrl(url);
      if (!TextUtils.isEmpty(toLoad)) {
        fragment.webView.loadUrl(toLoad);
      }
      // isFinalUrl is checked on the original url, not the resolved one, and runs whether or not a
      // replacement was loaded.
      if (fragment.isFinalUrl(url)) {
        AnalyticsLogger.log("LSCHK-shouldOverrideUrlLoading-isLastView-true");
        fragment.isLastView = true;
        fragment.webView.setVisibility(View.GONE);
        fragment.errorLayout.setVisibility(View.VISIBLE);
        fragment.finishPage();
      }
      return !TextUtils.isEmpty(toLoad);
    }
    // A detached fragment lets the WebView load the URL itself.
    return false;
  }

}
