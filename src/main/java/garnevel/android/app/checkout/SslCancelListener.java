package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final PageWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelListener(PageWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
        owner.fragment.activity.finish();
    }

}
