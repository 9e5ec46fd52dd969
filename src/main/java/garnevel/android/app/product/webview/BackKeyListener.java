/*
 * Steps the fragment's WebView back through its history when the BACK key goes down and history
 * exists, and consumes the event. In every other case it returns false, which leaves the key to
 * the host.
 */
package garnevel.android.app.product.webview;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {

    BackKeyListener(WebViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private final WebViewFragment fragment;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack();
                    return true;
                }
            }
        }
        return false;
    }
}
