/*
 * Drives the checkout web view for PaymentWebFragment, reading and writing the fragment's
 * isFirstLoad, showLoading, paymentOption and integrations. Page commit and page finish swap the
 * progress bar for the web view. The exception is the first finished payment page when
 * integrations exist, which dispatches an on_web_page_load event instead. SSL errors raise a
 * dialog that holds the SslErrorHandler. URL loads are checked for account, callback, tel: and
 * mailto: links before the web view may follow them.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

class CheckoutWebViewClient extends WebViewClient {
   final PaymentWebFragment fragment;

   CheckoutWebViewClient(PaymentWebFragment fragment) {
      super();
      this.fragment = fragment;
   }

   public void onFormResubmission(WebView view, Message dontResend, Message resend) {
      super.onFormResubmission(view, dontResend, resend);
   }

   public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);
      // Only the first load reveals the page this early; later commits leave visibility as it is.
      if (this.fragment.isFirstLoad) {
         this.fragment.progressBar.setVisibility(View.GONE);
         this.fragment.webView.setVisibility(View.VISIBLE);
      }

   }

   public void onPageFinished(WebView view, String url) {
      // Clearing showLoading makes this branch run only once until something sets the flag again.
      if (this.fragment.paymentOption != null && this.fragment.showLoading) {
         try {
            this.fragment.showLoading = false;
            if (this.fragment.integrations != null && this.fragment.integrations.size() > 0) {
               // With integrations the progress bar is left up here and the event is dispatched
               // instead.
               this.fragment.dispatchPaymentObserver("on_web_page_load", null);
            } else {
               this.fragment.progressBar.setVisibility(View.GONE);
               this.fragment.webView.setVisibility(View.VISIBLE);
            }

            return;
         } catch (Exception e) {
            // A failure while dispatching still reveals the page, so the spinner does not stay up.
            this.fragment.progressBar.setVisibility(View.GONE);
            this.fragment.webView.setVisibility(View.VISIBLE);
            return;
         }
      }

      // Pages without a payment option, and every finish after the first, just reveal the page.
      this.fragment.progressBar.setVisibility(View.GONE);
      this.fragment.webView.setVisibility(View.VISIBLE);
   }

   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
   }

   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      try {
         // A detached fragment cannot build the dialog, so the load is cancelled at once.
         if (this.fragment.isAdded()) {
            AnalyticsLogger.log("OPayPg-onReceivedSslError");
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
            // OK goes to SslCancelListener and back to SslKeyListener, both given this handler.
            builder.setMessage(this.fragment.getString(R.string.failed_certificate)).setPositiveButton(this.fragment.getString(R.string.ok_lavel), new SslCancelListener(this, handler)).setOnKeyListener(new SslKeyListener(this, handler));
            AlertDialog dialog = builder.create();
            dialog.show();
         } else {
            handler.cancel();
         }

      } catch (Exception e) {
         // If the dialog cannot be shown, the load is cancelled rather than left waiting.
         handler.cancel();
      }
   }

   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      return super.shouldInterceptRequest(view, request);
   }

   /**
    * Returning false lets the WebView load the URL itself. tel: and mailto: return true, and so
    * does an account URL, whose checkout URL is loaded in its place; the remaining checks still
    * run for it.
    */
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (this.fragment.isAdded()) {
         // A non-empty result is the checkout URL to load in place of this one.
         String accountUrl = this.fragment.isAccountUrl(url);
         if (!TextUtils.isEmpty(accountUrl)) {
            this.fragment.webView.loadUrl(accountUrl);
         }

         Intent intent;
         // After finishWithResult the method still returns the account check, so for a plain
         // callback URL it returns false.
         if (this.fragment.isCallbackUrl(url) && this.fragment.settings.isLastViewEnabled()) {
            AnalyticsLogger.log("OPayPg-shouldOverrideUrlLoading-isLastView-true");
            this.fragment.finishWithResult(url);
         } else if (url.startsWith("tel:")) {
            intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            this.fragment.startActivity(intent);
            this.fragment.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_to_right);
            return true;
         } else if (url.startsWith("mailto:")) {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.fragment.startActivity(intent);
            this.fragment.activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_to_right);
            return true;
         }
         // True only when an account URL was replaced above.
         return !TextUtils.isEmpty(accountUrl);
      }

      // Detached: the web view loads the URL itself.
      return false;
   }

   /** Back on key up cancels the SSL error, closes the dialog and the checkout. */
   static class SslKeyListener implements android.content.DialogInterface.OnKeyListener {
      private final CheckoutWebViewClient owner;
      private final SslErrorHandler handler;

      SslKeyListener(CheckoutWebViewClient owner, SslErrorHandler handler) {
         this.owner = owner;
         this.handler = handler;
      }

      @Override
      public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
         // Only the key-up of back acts, so one press is handled once; other keys return false and
         // keep their normal handling.
         if (event.getAction() == android.view.KeyEvent.ACTION_UP && keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            handler.cancel();
            dialog.dismiss();
            owner.fragment.activity.finish();
            return true;
         }
         return false;
      }
   }
}
