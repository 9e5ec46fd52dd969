/*
 * Implements a ResultListener: when it succeeds, it asks the product grid adapter given at
 * construction to rebind all its rows. The result object and any failure are ignored.
 */
package garnevel.android.app.checkout;

import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.listing.ProductGridAdapter;

import plobalapps.android.baselib.listeners.ResultListener;

class AdapterRefreshListener implements ResultListener {
    final ProductGridFragment holder;
    final ProductGridAdapter adapter;

    AdapterRefreshListener(ProductGridFragment productGridFragment, ProductGridAdapter productGridAdapter) {
        holder = productGridFragment;
        adapter = productGridAdapter;
    }

    @Override
    public void onSuccess(Object obj) {
        RecyclerView.Adapter gridAdapter = adapter;
        // A null adapter turns success into a no-op. notifyDataSetChanged rebinds every item, not
        // a range, because the result says nothing about what changed.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj) {
    }
}
