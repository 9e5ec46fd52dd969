/*
 * Two-step Picasso image load for ProductActivity: if the first load fails, the image is requested
 * again from the ImageInfo src URL, resized to width by height and center-cropped, and if that
 * also fails the no-image drawable is shown. The progress bar is hidden after every success or
 * failure.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.ImageInfo;

class ProductImageCallback2 implements com.squareup.picasso.Callback {
    final ProductActivity activity;

    final ProgressBar progressBar;

    /**
     * The Picasso instance that builds the second request.
     */
    final com.squareup.picasso.Picasso requestCreator;

    final ImageInfo imageInfo;

    /**
     * Target size of the second request, passed to resize before centerCrop.
     */
    final int width;
    final int height;
    final ImageView imageView;

    final boolean fit;

    ProductImageCallback2(ProductActivity activity, ProgressBar progressBar, com.squareup.picasso.Picasso requestCreator, ImageInfo imageInfo, int width, int height, ImageView imageView,
                          boolean fit) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.requestCreator = requestCreator;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
        this.fit = fit;
    }

    @Override
    public void onError() {
        // The second attempt is built from requestCreator, using the getSrc() URL, resized and
        // cropped to width by height.
        com.squareup.picasso.RequestCreator fallback = requestCreator.load(imageInfo.getSrc());
        fallback.resize(width, height).centerCrop();
        // The inner callback ends the chain: there is no third attempt after the second request
        // fails.
        fallback.into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        });
    }

    @Override
    public void onSuccess() {
        // A first-attempt success skips the second request entirely.
        progressBar.setVisibility(View.GONE);
    }
}
