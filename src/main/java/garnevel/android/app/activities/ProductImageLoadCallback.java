/*
 * Picasso callback for a product list image. Success shows the image and hides its progress bar.
 * An error only hides the progress bar and leaves the image view's visibility as it was.
 */
package garnevel.android.app.activities;

import android.widget.ImageView;
import android.widget.ProgressBar;

class ProductImageLoadCallback implements com.squareup.picasso.Callback {

    final ProductActivity activity;
    /* package */ final ImageView productImage;
    /* package */ final ProgressBar productProgress;

    ProductImageLoadCallback(ProductActivity activity, ImageView productImage, ProgressBar productProgress) {
        this.activity = activity;
        this.productImage = productImage;
        this.productProgress = productProgress;
    }

    @Override
    public void onError() {
        this.productProgress.setVisibility(8);
    }

    @Override
    public void onSuccess() {
        this.productImage.setVisibility(0);
        this.productProgress.setVisibility(8);
    }
}
