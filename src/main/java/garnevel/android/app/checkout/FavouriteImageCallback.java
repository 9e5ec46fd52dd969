package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

/**
 * Hides the progress bar on success. On failure it reloads the image with a transform built from
 * the stored width and height.
 */
class FavouriteImageCallback implements com.squareup.picasso.Callback {
    final com.squareup.picasso.Picasso requestCreator;
    final ProductDetailFragment fragment;
    final ProgressBar progressBar;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    FavouriteImageCallback(ProductDetailFragment f, ProgressBar pb, com.squareup.picasso.Picasso rc, ImageInfo ii, int w, int h, ImageView iv) {
        this.fragment = f;
        this.progressBar = pb;
        this.requestCreator = rc;
        this.imageInfo = ii;
        this.width = w;
        this.height = h;
        this.imageView = iv;
    }

    @Override
    public void onSuccess() {

        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError() {
        // The retry is skipped once the fragment is detached, because the transform needs
        // hostActivity.
        if (fragment.isAdded()) {

            // retry loading the image with a resizing transformation
            final com.squareup.picasso.RequestCreator requestCreator1 = requestCreator.load(
                    imageInfo.getSrc());

            requestCreator1.transform(new ru.truba.touchgallery.a_2(fragment.hostActivity, width, height));

            requestCreator1.into(imageView, new ImageErrorCallback(this));

        }

    }
}
