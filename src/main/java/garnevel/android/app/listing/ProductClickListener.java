package garnevel.android.app.listing;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.model.ProductModel;

/**
 * A tap on a product cell opens its details page with the "TAG" (the product) and "ID" (0) extras
 * the app's other product links send, scaling up from the cell. The page belongs to the product
 * details part and is started by name.
 */
class ProductClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final ProductModel product;

    ProductClickListener(ProductGridAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log("PLPg-gridItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent();
        intent.setClassName(adapter.context, "garnevel.android.app.activities.ProductDetailsActivity");
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        Bundle bundle = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
        adapter.context.startActivity(intent, bundle);
    }
}
