package garnevel.android.app.activities;

import android.text.TextUtils;

import plobalapps.android.baselib.listeners.ResultCallback;

class VimeoStreamRunnable implements Runnable {
    final ProductDetailsActivity activity;
    final String url;
    final ResultCallback callback;
    final String fallbackUrl;
    final String videoId;

    VimeoStreamRunnable(ProductDetailsActivity activity, String url, ResultCallback callback, String fallbackUrl, String videoId) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
        this.fallbackUrl = fallbackUrl;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        // A non-empty url wins. The second branch loads by videoId; fallbackUrl only decides
        // whether to try it. When both are empty, nothing is loaded.
        if (!TextUtils.isEmpty(this.url)) {
            vimeoextractor.VimeoExtractor.getInstance().fetchVideoWithURL(this.url, null, new VimeoStreamCallback(this));
            return;
        }
        if (!TextUtils.isEmpty(this.fallbackUrl)) {
            vimeoextractor.VimeoExtractor.getInstance().fetchVideoWithIdentifier(this.videoId, null, new VimeoStreamCallback(this));
            return;
        }
    }
}
