/*
 * Picasso load callback that replaces the holder's image with the no-image placeholder when
 * loading fails. A successful load needs nothing further, so onSuccess is empty.
 */
package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

class ProductImageLoadCallback implements com.squareup.picasso.Callback {
    final ProductImageHolder owner;

    ProductImageLoadCallback(ProductImageHolder productImageHolder) {
        this.owner = productImageHolder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        this.owner.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
