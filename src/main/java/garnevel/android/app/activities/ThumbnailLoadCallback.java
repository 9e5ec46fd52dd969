/*
 * Finishes one thumbnail load for a product image holder. The spinner is hidden in both outcomes,
 * and only a successful load reveals the holder's container.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

class ThumbnailLoadCallback implements com.squareup.picasso.Callback {

    final ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder;
    final ProductDetailsActivity.ProductImageAdapter adapter;

    ThumbnailLoadCallback(ProductDetailsActivity.ProductImageAdapter adapter,
                          ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onError() {
        //handle image-loader error
        holder.image.setImageResource(R.drawable.icon_product_no_image);
        // On failure the container's visibility is left unchanged while the placeholder image is
        // set.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess() {
        //callback triggered
        holder.progressBar.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
    }
}
