/*
 * Fills a related-products section on the product details screen from an RxJava stream. It hides
 * the section's progress bar, then either shows a horizontal grid of the products or removes the
 * section from the content layout. With filters selected, it also runs the loader's filter and
 * redraws the grid through a callback.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

class ProductDetailsObserver implements io.reactivex.Observer<ArrayList<ProductModel>> {

    final ProductDetailsActivity activity;
    final IntegrationsModel model;
    final View view;

    ProductDetailsObserver(ProductDetailsActivity activity, IntegrationsModel model, View view) {
        this.activity = activity;
        this.model = model;
        this.view = view;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(ArrayList<ProductModel> list) {

        // onNext finds the section through the model's details object, while onError uses the view
        // passed to the constructor.
        View view = (View) model.getDetailsObject();
        RelativeLayout layout = view.findViewById(R.id.relativeProgressBar);
        //Set the visibility of progress bar to be GONE
        layout.setVisibility(View.GONE);

        // A null or empty list counts as no products, so the section is removed.
        if (list != null && list.size() > 0) {
            RelativeLayout viewLayout = view.findViewById(R.id.layoutRelatedProducts);
            viewLayout.setVisibility(View.VISIBLE);

            //Product list found
            RecyclerView recyclerView = view.findViewById(R.id.recyclerViewRelatedProducts);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            // The adapter is built with the activity's price formatter, its show-price setting and
            // the PDP analytics tag.
            ProductGridAdapter adapter = new ProductGridAdapter(activity.getApplicationContext(),
                    list, activity.priceFormatter, activity.getString(R.string.tag_analytics_pdp), activity.showPrice);
            recyclerView.setAdapter(adapter);

            // Filtering runs only when at least one filter is selected, and the grid shows the
            // unfiltered list until the callback redraws it.
            if (activity.selectedFilters != null && activity.selectedFilters.size() > 0) {
                activity.relatedProductsLoader.filterProducts(activity.getApplicationContext(), list,
                        activity.imageLoader, true, new AdapterNotifyCallback(this, adapter));
            }
        } else {
            //Product not found
            activity.contentLayout.removeView(view);
        }
    }

    @Override
    public void onError(Throwable e) {
        RelativeLayout layout = view.findViewById(R.id.relativeProgressBar);
        //Set the visibility of progress bar to be GONE
        layout.setVisibility(View.GONE);
        // On error the section is removed from the content layout as well as having its spinner
        // hidden.
        activity.contentLayout.removeView(view);
    }

    @Override
    public void onComplete() {
    }
}
