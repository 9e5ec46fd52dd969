/*
 * Picasso calls one of the two methods when a home grid image load ends, and both hide the
 * progress bar.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Loader callback for one HomeGridFragment image. The image is revealed only once loading succeeds.
 */
class HomeGridImageCallback implements Callback {
    final HomeGridFragment loader;
    final ImageView imageView;
    final ProgressBar progressBar;

    HomeGridImageCallback(HomeGridFragment loader, ImageView imageView, ProgressBar progressBar) {
        this.loader = loader;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        // The image view keeps whatever visibility it already had, so a failed load shows no
        // placeholder.
        progressBar.setVisibility(View.GONE);
    }
}
