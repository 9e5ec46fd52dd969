/*
 * Handles a related-products request on the details screen as a disposable observer. Each emitted
 * list replaces the section's spinner with either a horizontal product grid or the section's
 * removal, and an error removes the section. With filters selected, the loader filters the list
 * and a callback refreshes the grid. Being disposable, the subscription can be cancelled from the
 * owning side.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

/*
Observer for fetching product list
 */
class ProductListObserver extends DisposableObserver<ArrayList<ProductModel>> {
    final IntegrationsModel model;
    final ProductDetailsActivity activity;

    ProductListObserver(ProductDetailsActivity activity, IntegrationsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onError(Throwable e) {
        // Any failure here, such as the details object not being a View, is ignored and the screen
        // stays as it was.
        try {
            //First try to remove progress bar
            View view1 = (View) model.getDetailsObject();
            RelativeLayout layout = view1.findViewById(R.id.relativeProgressBar);
            //Set the visibility of progress bar to be GONE
            layout.setVisibility(View.GONE);
            activity.contentLayout.removeView(view1);
        } catch (Exception e1) {
        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> list) {
        try {
            //First try to remove progress bar
            View view1 = (View) model.getDetailsObject();
            RelativeLayout layout = view1.findViewById(R.id.relativeProgressBar);
            //Set the visibility of progress bar to be GONE
            layout.setVisibility(View.GONE);

            // An empty or null list removes the whole section from the content layout.
            if (list != null && list.size() > 0) {
                RelativeLayout viewLayout = view1.findViewById(R.id.layoutRelatedProducts);
                viewLayout.setVisibility(View.VISIBLE);

                //Product list found
                RecyclerView recyclerView = view1.findViewById(R.id.recyclerViewRelatedProducts);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setHasFixedSize(true);
                ProductGridAdapter adapter = new ProductGridAdapter(activity.getApplicationContext(),
                        list, activity.priceFormatter, activity.getString(R.string.tag_analytics_pdp), activity.showPrice);
                recyclerView.setAdapter(adapter);

                // Filtering runs only with at least one selected filter; otherwise the grid shows
                // the list as received.
                if (activity.selectedFilters != null && activity.selectedFilters.size() > 0) {
                    activity.relatedProductsLoader.filterProducts(activity.getApplicationContext(), list,
                            activity.imageLoader, true, new RelatedProductsNotifyCallback(this, adapter));
                }
            } else {
                //Product not found
                activity.contentLayout.removeView(view1);
            }
        } catch (Exception e) {
            // Failures in onNext are only printed, and by then the progress bar may already be
            // hidden.
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }
}
