package garnevel.android.app.checkout;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.listeners.ResultListener;

/** Redraws a cart strip once its products' details are in; a failure leaves the strip as it is. */
class RelatedProductsLoadCallback implements ResultListener {
    final CartRelatedProductsObserver observer;
    final ProductGridAdapter adapter;

    RelatedProductsLoadCallback(CartRelatedProductsObserver observer, ProductGridAdapter adapter) {
        this.observer = observer;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object products) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error) {
    }
}
