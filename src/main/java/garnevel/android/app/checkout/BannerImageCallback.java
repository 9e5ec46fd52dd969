/*
 * Picasso load callback for a banner. The progress bar is hidden whether the load succeeds or
 * fails, but the image is made visible only on success, so after an error it keeps whatever
 * visibility it had.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

class BannerImageCallback implements com.squareup.picasso.Callback {

    final HomeFeatureFragment owner;
    final ImageView image;
    final ProgressBar progress;

    BannerImageCallback(HomeFeatureFragment owner, ImageView image, ProgressBar progress) {
        this.owner = owner;
        this.image = image;
        this.progress = progress;
    }

    @Override
    public void onError() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        image.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
}
