/*
 * Reacts to a Picasso image load on the product detail screen. On success it hides the progress
 * bar. On failure it loads the same image source again with a center-crop transformation sized to
 * the stored width and height, and reports that second load to an ImageErrorCallback wrapping this
 * one.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class FavouriteImageCallback implements com.squareup.picasso.Callback {
    final com.squareup.picasso.Picasso picasso;
    final ProductDetailFragment fragment;
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    /**
     * Target width and height, used only by the crop transformation in the retry.
     */
    final int width;
    final int height;
    final ImageView imageView;

    FavouriteImageCallback(ProductDetailFragment fragment, ProgressBar progressBar, com.squareup.picasso.Picasso picasso, ImageInfo imageInfo, int width, int height, ImageView imageView) {
        this.fragment = fragment;
        this.progressBar = progressBar;
        this.picasso = picasso;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {

        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError() {
        // The retry only runs while the fragment is attached, because the transformation is built
        // with the fragment's host activity.
        if (fragment.isAdded()) {

            // retry loading the image with a resizing transformation
            final com.squareup.picasso.RequestCreator requestCreator = picasso.load(
                    imageInfo.getSrc());

            requestCreator.transform(new ru.truba.touchgallery.CenterCropTransformation(fragment.hostActivity, width, height));

            requestCreator.into(imageView, new ImageErrorCallback(this));

        }

    }
}
