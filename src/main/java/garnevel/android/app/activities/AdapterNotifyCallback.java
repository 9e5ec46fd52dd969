/*
 * Redraws a product grid once an asynchronous operation reports back, acting as the success and
 * failure listener for that operation.
 */
package garnevel.android.app.activities;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.listeners.ResultListener;

class AdapterNotifyCallback implements ResultListener {

    final ProductDetailsObserver parent;
    final ProductGridAdapter adapter;

    AdapterNotifyCallback(ProductDetailsObserver parent, ProductGridAdapter adapter) {
        this.parent = parent;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object data) {
        // A null adapter makes success a no-op, and a failure leaves the grid exactly as it was.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object data) {
    }
}
