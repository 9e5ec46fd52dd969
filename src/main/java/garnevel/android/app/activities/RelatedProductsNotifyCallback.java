/*
 * A result listener whose only work is to make the given grid adapter rebind every row when a
 * success arrives; the data passed in is not read, and a failure changes nothing.
 */
package garnevel.android.app.activities;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.listeners.ResultListener;

/**
 * Redraws a related-products list (ProductListObserver) once its filtering succeeds.
 */
class RelatedProductsNotifyCallback implements ResultListener {
    final ProductListObserver parent;
    final ProductGridAdapter adapter;

    RelatedProductsNotifyCallback(ProductListObserver parent, ProductGridAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object data) {
        // The whole list is redrawn rather than a range, because the listener is not told which
        // items changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object data) {
    }
}
