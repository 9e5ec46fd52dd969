/*
 * Picasso callback for one gallery image, holding everything needed to load that image again. When
 * the load succeeds it hides the progress spinner. When it fails it starts a second load of the
 * same source with a center crop to the stored size and hands it an ImageLoadCallback3 built from
 * this callback.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

import ru.truba.touchgallery.CenterCropTransformation;

class GalleryImageCallback implements com.squareup.picasso.Callback {
    private final int width;
    private final int height;
    /**
     * These two fields are package-visible, unlike the rest, so other code in this package that
     * holds this callback can reach the target view and the spinner.
     */
    final ImageView imageView;
    final ProgressBar progressBar;
    private final ImageInfo imageInfo;
    private final SearchProductNewActivity activity;
    private final com.squareup.picasso.Picasso picasso;

    GalleryImageCallback(SearchProductNewActivity activity, ProgressBar progressBar,
                         com.squareup.picasso.Picasso picasso, ImageInfo imageInfo,
                         int width, int height, ImageView imageView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.picasso = picasso;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // On failure, loads the image's source again through picasso, with CenterCropTransformation given the stored
        // width and height, and reports through ImageLoadCallback3.
        com.squareup.picasso.RequestCreator retryRequest = picasso.load(imageInfo.getSrc());
        // The crop uses the width and height stored at construction, so the retry is sized the
        // same way as the first request.
        retryRequest.transform(new CenterCropTransformation(activity, width, height));
        retryRequest.into(imageView, new ImageLoadCallback3(this));
    }

    @Override
    public void onSuccess() {
        // Only success hides the spinner here; onError leaves it visible while the second load
        // runs.
        progressBar.setVisibility(View.GONE);
    }
}
