/*
 * Picasso load callback tied to the product details image adapter; both the success and the error
 * handler take no action.
 */
package garnevel.android.app.activities;

class ProductDetailsImageCallback implements com.squareup.picasso.Callback {

	final ProductDetailsActivity.ProductImageAdapter adptr;

	ProductDetailsImageCallback(ProductDetailsActivity.ProductImageAdapter adapter) {
		this.adptr = adapter;
	}

	@Override
	public void onError() {
	}

	@Override
	public void onSuccess() {
	}

}
