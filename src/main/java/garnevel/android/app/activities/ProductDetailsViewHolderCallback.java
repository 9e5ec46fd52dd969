/*
 * Picasso callback for one product image row. Either outcome hides the progress bar. Success
 * reveals the image layout, and an error puts the no-image placeholder into the image view.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

class  ProductDetailsViewHolderCallback implements com.squareup.picasso.Callback {

	final ProductDetailsActivity.ProductImageAdapter adptr;
	/* package */ final ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder;

	ProductDetailsViewHolderCallback(ProductDetailsActivity.ProductImageAdapter adapter, ProductDetailsActivity.ProductImageAdapter.ImageViewHolder holder) {
		this.adptr = adapter;
		this.holder = holder;
	}

	@Override
	public void onError() {
		this.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
		// The value 8 is View.GONE and the value 0 is View.VISIBLE.
		this.holder.progressBar.setVisibility(8);
	}

	@Override
	public void onSuccess() {
		this.holder.progressBar.setVisibility(8);
		this.holder.imageLayout.setVisibility(0);
	}
}
