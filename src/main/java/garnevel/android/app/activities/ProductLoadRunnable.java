package garnevel.android.app.activities;

import android.text.TextUtils;

import plobalapps.android.baselib.listeners.ResultCallback;

class ProductLoadRunnable implements Runnable {
    final ProductDetailsActivity activity;
    final String url;
    final ResultCallback callback;
    final String fallbackUrl;
    final String productId;

    ProductLoadRunnable(ProductDetailsActivity activity, String string, ResultCallback callback, String string2, String string3) {
        this.activity = activity;
        this.url = string;
        this.callback = callback;
        this.fallbackUrl = string2;
        this.productId = string3;
    }

    @Override
    public void run() {
        // A non-empty url wins. The second branch loads by productId; fallbackUrl only decides
        // whether to try it. When both are empty, nothing is loaded.
        if (!TextUtils.isEmpty(this.url)) {
            vimeoextractor.VimeoExtractor.getInstance().fetchVideoWithURL(this.url, null, new ImageLoadCallback2(this));
            return;
        }
        if (!TextUtils.isEmpty(this.fallbackUrl)) {
            vimeoextractor.VimeoExtractor.getInstance().fetchVideoWithIdentifier(this.productId, null, new ImageLoadCallbackAlt(this));
            return;
        }
    }
}
