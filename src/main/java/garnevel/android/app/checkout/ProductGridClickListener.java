/*
 * Opens product details for a tapped home grid item, passing the product as the TAG extra and 0 as
 * ID.
 */
package garnevel.android.app.checkout;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.model.ProductModel;

class ProductGridClickListener implements View.OnClickListener {
    final HomeGridFragment.HomeGridHolder holder;
    final ProductModel product;

    ProductGridClickListener(HomeGridFragment.HomeGridHolder holder, ProductModel p) {
        this.holder = holder;
        this.product = p;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.log("HomPg-gridItemHolder-setOnClickListener-id-" + product.getProduct_id());

        Intent intent = new Intent(holder.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        // The scale-up animation starts from the tapped view's own bounds, from its corner at 0,0
        // to its full width and height, so the details screen grows out of the grid cell.
        Bundle options = ActivityOptions.makeScaleUpAnimation(view,
                0, 0, view.getWidth(), view.getHeight()).toBundle();
        holder.context.startActivity(intent, options);

    }
}
