/*
 * Passes the 540p stream URL of an extracted Vimeo video to the owning runnable's callback, or an
 * empty string on failure.
 */
package garnevel.android.app.activities;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoVideo;

class VimeoStreamCallback implements OnVimeoExtractionListener {
    final VimeoStreamRunnable holder;

    VimeoStreamCallback(VimeoStreamRunnable runnable) {
        holder = runnable;
    }

    @Override
    public void onSuccess(VimeoVideo result) {
        // If no 540p stream exists, get returns null and null is passed on.
        String url = result.getStreams().get("540p");
        holder.callback.onSuccess(url);
    }

    @Override
    public void onFailure(Throwable error) {
        holder.callback.onFailure("");
    }
}
