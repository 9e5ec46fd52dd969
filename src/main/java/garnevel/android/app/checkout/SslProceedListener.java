/*
 * Dialog button for an SSL error in the page web view client that answers the error handler.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final PageWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(PageWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Calls cancel, so the WebView does not load the page with the certificate error.
        handler.cancel();
    }

}
