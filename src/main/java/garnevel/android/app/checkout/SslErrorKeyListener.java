/*
 * Handles the back key on the dialog for a WebView SSL error. Releasing Back cancels the request
 * through handler.cancel(), closes the dialog and finishes the activity behind the page.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslErrorKeyListener implements DialogInterface.OnKeyListener {

    final PageWebViewClient owner;
    final SslErrorHandler handler;

    SslErrorKeyListener(PageWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the key's release counts, so the press itself passes through and a single Back is
        // handled once.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
            handler.cancel();
            dialogInterface.dismiss();
            // cancel the current activity
            owner.fragment.activity.finish();
            return true;
        }
        return false;
    }
}
