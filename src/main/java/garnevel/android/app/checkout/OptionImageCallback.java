/*
 * Picasso callback for an option image in a cart row; it hides the given progress bar once loading
 * ends, whether it succeeds or fails.
 */
package garnevel.android.app.checkout;

import android.view.View;
import android.widget.ProgressBar;

class OptionImageCallback extends ru.truba.touchgallery.ProgressBarCallback {

    /**
     * Row whose Picasso instance and fragment activity are used for the retry.
     */
    final CheckoutFragment.CartViewHolder owner;
    final String url;
    final int width;
    final int height;
    final CheckoutFragment.CartViewHolder.OptionViewHolder info;
    OptionImageCallback(CheckoutFragment.CartViewHolder owner, ProgressBar progressBar, String url, int width, int height, CheckoutFragment.CartViewHolder.OptionViewHolder info) {
        super(progressBar);
        this.owner =owner;
        this.url = url;
        this.width =   width;
        this.height = height;
        this.info = info;
    }

    @Override
    public void onError() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

        // On failure the same URL is loaded again, center-cropped to width by height, with
        // ImageLoadCallback driving the option's own progress view.
        com.squareup.picasso.RequestCreator request = this.owner.picasso.load(this.url);
        request.transform(new ru.truba.touchgallery.CenterCropTransformation(this.owner.fragment.activity, this.width, this.height));
        request.into(this.info.imageView, new ImageLoadCallback(this, this.info.progress));
    }


    @Override
    public void onSuccess() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

    }
}
