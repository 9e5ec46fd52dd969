/*
 * Redraws a product grid adapter when the response callback reports success; a failure leaves the
 * grid unchanged.
 */
package garnevel.android.app.checkout;

import garnevel.android.app.listing.ProductGridAdapter;
import plobalapps.android.baselib.callbacks.ResponseCallback;

class AdapterRefresher implements ResponseCallback {
    final CartFragment owner;
    final ProductGridAdapter adapter;

    AdapterRefresher(CartFragment owner, ProductGridAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object successModel) {
        // A null adapter turns success into a no-op instead of throwing.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object error) {

    }

}
