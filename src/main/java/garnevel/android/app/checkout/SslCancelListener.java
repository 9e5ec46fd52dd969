/*
 * Dialog button that rejects a page with an SSL error and closes the host activity; it can be
 * built from either web view client, taking the activity from that client's fragment.
 */
package garnevel.android.app.checkout;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final SslErrorHandler handler;

    SslCancelListener(PageWebViewClient owner, SslErrorHandler handler) {
        this(owner.fragment.activity, handler);
    }

    /** The web checkout's SSL dialog. */
    SslCancelListener(CheckoutWebViewClient owner, SslErrorHandler handler) {
        this(owner.fragment.activity, handler);
    }

    /**
     * Both package constructors delegate here, keeping only the activity and the handler.
     */
    private SslCancelListener(Activity activity, SslErrorHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel is answered before finish, so the handler gets its reply before the activity
        // closes.
        handler.cancel();
        activity.finish();
    }

}
