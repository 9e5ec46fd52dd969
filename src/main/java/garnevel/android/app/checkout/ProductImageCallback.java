/*
 * Picasso callback for a product row: a failed load puts the no-image drawable into the holder's
 * image view, and a successful load changes nothing.
 */
package garnevel.android.app.checkout;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {
    final ProductItemHolder viewHolder;

    ProductImageCallback(ProductItemHolder Holder) {
        this.viewHolder = Holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        viewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
