/*
 * Picasso callback for a variant image in the picker dialog. On success it hides the progress bar.
 * On failure it loads the image's src again into the same view, centre-cropped to the given width
 * and height with the dialog's activity, and hands this callback to FallbackImageCallback for that
 * second attempt.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import plobalapps.android.baselib.model.ImageInfo;

class VariantImageCallback implements com.squareup.picasso.Callback {
    final VariantPickerDialog dialog;
    final ProgressBar progressBar;
    final com.squareup.picasso.Picasso picassoRequest;
    final ImageInfo imageInfo;
    final int width;
    final int height;
    final ImageView imageView;

    VariantImageCallback(VariantPickerDialog dialog, ProgressBar progressBar,
                                com.squareup.picasso.Picasso picassoRequest, ImageInfo imageInfo, int width, int height, ImageView imageView
    ) {
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.picassoRequest = picassoRequest;
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        // The retry reuses the Picasso instance, target view and size given at construction, so
        // the second attempt matches the first one's layout.
        com.squareup.picasso.RequestCreator requestCreator = picassoRequest.load(imageInfo.getSrc());
        requestCreator.transform(new ru.truba.touchgallery.CenterCropTransformation(dialog.activity, width, height));
        requestCreator.into(imageView, new FallbackImageCallback(this));
    }

    @Override
    public void onSuccess() {
        progressBar.setVisibility(View.GONE);
    }
}
