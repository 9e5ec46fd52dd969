/*
 * RxJava observer that fills the LiveStreamingActivity product list. A non-empty batch is shown in
 * the recycler view, and an empty batch hides the list.
 */
package garnevel.android.app.activities;

import android.view.View;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ProductModel;

class LiveProductsObserver extends DisposableObserver<ArrayList<ProductModel>> {
    private final LiveStreamingActivity activity;

    LiveProductsObserver(LiveStreamingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onNext(ArrayList<ProductModel> products) {
        if (products.size() > 0) {
            activity.productsRecyclerView.setVisibility(View.VISIBLE);
            activity.products.addAll(products);
            // The new adapter gets only this batch, while activity.products keeps collecting every
            // batch. Each non-empty emission replaces the previous adapter.
            activity.productsAdapter = activity.new ProductsAdapter(products);
            activity.productsRecyclerView.setAdapter(activity.productsAdapter);
            // Runs only after the adapter is set, so the activity sees the list already bound.
            activity.onProductsLoaded();
        } else {
            // An empty batch hides the list but leaves products and the existing adapter
            // unchanged.
            activity.productsRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
    }
}
