package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.R;

/**
 * The retried load of a product page's image (ImageLoadCallback6): the progress bar goes, and a
 * second failure shows the no-image drawable.
 */
class ImageErrorCallback implements com.squareup.picasso.Callback {
    final ImageLoadCallback6 retry;

    ImageErrorCallback(ImageLoadCallback6 retry) {
        this.retry = retry;
    }

    @Override
    public void onSuccess() {
        retry.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        retry.progressBar.setVisibility(View.GONE);
        retry.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
