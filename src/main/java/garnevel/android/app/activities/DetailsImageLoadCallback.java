/*
 * Picasso callback for the product image that always hides the progress bar, and makes the image
 * view visible only when loading succeeds.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.squareup.picasso.Callback;

class DetailsImageLoadCallback implements Callback {
    final ProductDetailsActivity activity;

    DetailsImageLoadCallback(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    public void onError() {
        this.activity.imageProgressBar.setVisibility(View.GONE);
    }

    public void onSuccess() {
        this.activity.productImageView.setVisibility(View.VISIBLE);
        this.activity.imageProgressBar.setVisibility(View.GONE);
    }
}
