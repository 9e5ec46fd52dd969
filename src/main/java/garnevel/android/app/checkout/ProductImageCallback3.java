/*
 * Picasso load callback for one product image holder. The progress bar is hidden on both outcomes,
 * and a failed load also puts the no-image placeholder into the image view.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageCallback3 implements com.squareup.picasso.Callback {
    final ProductImageHolder holder;

    ProductImageCallback3(ProductImageHolder productImageHolder) {
        this.holder = productImageHolder;
    }

    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        this.holder.progressBar.setVisibility(View.GONE);
        this.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
