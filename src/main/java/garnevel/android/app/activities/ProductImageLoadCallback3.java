package garnevel.android.app.activities;

import com.squareup.picasso.Callback;

/**
 * Hides the image progress bar whether the load succeeds or fails. The product image is made
 * visible only on success.
 */
class ProductImageLoadCallback3 implements Callback {
    final ProductDetailsActivity activity;

    ProductImageLoadCallback3(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    public void onError() {
        this.activity.imageProgressBar.setVisibility(8);
    }

    public void onSuccess() {
        this.activity.productImageView.setVisibility(0);
        this.activity.imageProgressBar.setVisibility(8);
    }
}
