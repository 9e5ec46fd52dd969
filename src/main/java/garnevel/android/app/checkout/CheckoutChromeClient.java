/*
 * Reveals the checkout page early on its first load: once progress passes the fragment's
 * maxProgress, the spinner is hidden and the web view shown.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CheckoutChromeClient extends WebChromeClient {
   final PaymentWebFragment fragment;

   CheckoutChromeClient(PaymentWebFragment fragment) {
      super();
      this.fragment = fragment;
   }

   public void onProgressChanged(WebView view, int newProgress) {
      // Later loads leave visibility to the web view client.
      if (this.fragment.isFirstLoad && newProgress > this.fragment.maxProgress) {
         this.fragment.progressBar.setVisibility(View.GONE);
         this.fragment.webView.setVisibility(View.VISIBLE);
      }

   }
}
