/*
 * Opens ProductReviewActivity when clicked, passing the activity's product id as "Product_id" and
 * the integration's id as "type". The product model is read at click time, not when the listener
 * is created.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import plobalapps.android.baselib.model.IntegrationsModel;

class ProductReviewClickListener implements View.OnClickListener {

	final ProductDetailsActivity activity;
	/* package */ final IntegrationsModel integration;

	ProductReviewClickListener( ProductDetailsActivity activity, IntegrationsModel integration) {
		this.activity = activity;
		this.integration = integration;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(this.activity, ProductReviewActivity.class);
		intent.putExtra("Product_id", this.activity.productModel.getProduct_id());
		intent.putExtra("type", this.integration.getId());
		this.activity.startActivity(intent);
	}
}
