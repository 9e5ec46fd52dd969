/*
 * Click handler for a product in the search results. It logs a breadcrumb with the product id,
 * then opens the product details screen for that model with a scale-up transition from the tapped
 * view.
 */
package garnevel.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.model.ProductModel;

//..Product Click Listener
class ProductClickListener implements View.OnClickListener{
    final SearchProductActivity.SearchResultsAdapter holder;
    final ProductModel model;

    ProductClickListener(SearchProductActivity.SearchResultsAdapter adapter, ProductModel model){
        super();
        holder = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // For product id 42 the message is the owner's TAG followed by
        // "gridItemHolder-setOnClickListener-id-42".
        AnalyticsLogger.log(holder.owner.TAG+"gridItemHolder-setOnClickListener-id-"+model.getProduct_id());
        Intent intent = new Intent(holder.context, ProductDetailsActivity.class);
        // The details screen receives the whole model under "TAG" and 0 under "ID".
        intent.putExtra("TAG", model);
        intent.putExtra("ID", 0);
        // The scale-up starts at the view's own origin (0, 0) with its full width and height, so
        // the new screen grows out of the tapped item.
        Bundle bundle = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
        holder.context.startActivity(intent, bundle);
    }
}
