/*
 * Picasso callback for RetryImageListener's retry: when that second load also fails, the parent's
 * ImageView gets the no-image drawable; success leaves the loaded image in place.
 */
package garnevel.android.app.listing;

import com.mikelau.croperino.R;

class FallbackImageListener implements com.squareup.picasso.Callback {
    final RetryImageListener parent;

    FallbackImageListener(RetryImageListener retryImageListener) {
        this.parent = retryImageListener;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError() {
        this.parent.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
