package garnevel.android.app.activities;

import c.g.a.a_2;

/**
 * Passes the "540p" entry from the result to the callback.
 */
class ImageLoadCallback2 implements a_2 {
    final ProductLoadRunnable holder;

    ImageLoadCallback2(ProductLoadRunnable runnable) {
        holder = runnable;
    }

    @Override
    public void a(c.g.a.h_2 result) {
        String url = (String) result.a().get("540p");
        holder.callback.onSuccess(url);
    }

    @Override
    public void a(Throwable error) {
        // Failure passes an empty string, not the error.
        holder.callback.onFailure("");
    }
}
