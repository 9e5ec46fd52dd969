package garnevel.android.app.activities;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Header and footer positions get layoutManager.getSpanCount() spans. All other positions use the activity's
 * per-item span size.
 */
class ProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	final ProductActivity activity;

	ProductSpanSizeLookup(ProductActivity activity) {

		this.activity = activity;
	}

	@Override
	public int getSpanSize(int position) {
		if (this.activity.productAdapter.isHeader(position)) {
			return this.activity.layoutManager.getSpanCount();
		}
		return  this.activity.productAdapter.isFooter(position) ? this.activity.layoutManager.getSpanCount() : this.activity.getItemSpanSize(position);
	}
}
