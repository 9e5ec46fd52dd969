/*
 * Picasso callback for one pager image. Success hides the progress bar. Failure starts a second
 * load of the same URL through the adapter's loader, this time center-cropped to width by height.
 * The outcome of that second load goes to NoImageFallbackCallback, which is given this callback.
 * On the error path, the progress bar is left as it is here.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.truba.touchgallery.CenterCropTransformation;

/**
 * If the first load fails, reloads imageUrl through the adapter's imageLoader with a CenterCropTransformation
 * transform sized width by height. NoImageFallbackCallback handles the result.
 */
class ImagePagerLoadCallback implements com.squareup.picasso.Callback {
    final ProgressBar progressBar;
    final ImageView imageView;
    final ProductDetailsActivity.ImagePagerAdapter adapter;

    final String imageUrl;

    final int width;
    final int height;

    ImagePagerLoadCallback(ProductDetailsActivity.ImagePagerAdapter adapter, ProgressBar progressBar, String imageUrl, int width, int height, ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageUrl = imageUrl;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // Each failure of the first load starts one more request.
        com.squareup.picasso.RequestCreator fallback = adapter.imageLoader.load(imageUrl);
        fallback.transform(new CenterCropTransformation(adapter.context, width, height));
        fallback.into(imageView, new NoImageFallbackCallback(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
