/*
 * Loads an image through Picasso and retries once on failure. On success it hides the progress
 * bar, if one was given. On error it starts one new load of the same source, resized to width by
 * height and center-cropped, into the same ImageView. That retry reports to a
 * RowImageRetryCallback built from this instance.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class ImageLoadCallback implements com.squareup.picasso.Callback {
    final ProductActivity activity;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso loader;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;
    final boolean cacheEnabled;

    ImageLoadCallback(ProductActivity productActivity, ProgressBar progressBar, com.squareup.picasso.Picasso loader, ImageInfo imageInfo, int width,
                      int height, ImageView imageView, boolean cacheEnabled) {

        this.activity = productActivity;
        this.progressBar = progressBar;
        this.loader = loader;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public void onSuccess() {
        // The progress bar may be null, so the check lets this callback serve loads that show no
        // spinner.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // The retry goes to RowImageRetryCallback, not to this callback, so a second failure
        // does not come back through this onError.
        com.squareup.picasso.RequestCreator requestCreator = loader
                .load(imageInfo.getSrc());
        // Resized and cropped to the cell.
        requestCreator.resize(width, height).centerCrop();
        // The retry callback is handed this instance, so it gets the same progress bar, loader and
        // image details the first attempt had.
        requestCreator.into(imageView, new RowImageRetryCallback(this));
    }
}
