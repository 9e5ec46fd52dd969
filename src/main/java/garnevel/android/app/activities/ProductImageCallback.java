/*
 * Reacts to one product image load. The holder's spinner is hidden either way, and a failed load
 * shows the no-image placeholder.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ProductImageCallback implements com.squareup.picasso.Callback {

    final ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder;
    final ProductDetailsActivity.ProductImageAdapter adapter;

    ProductImageCallback(ProductDetailsActivity.ProductImageAdapter adapter,
                         ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onError() {
        //handle error
        holder.image.setImageResource(R.drawable.icon_product_no_image);
        // The placeholder is set before the spinner hides, so a failed slot ends up with an image
        // rather than an empty view.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        //callback triggered
        holder.progressBar.setVisibility(View.GONE);
    }
}
