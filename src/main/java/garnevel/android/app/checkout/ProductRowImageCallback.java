/*
 * Picasso callback for one product row image in the product list. A successful load hides the
 * row's progress bar and shows the image. A failed load does the same but sets a no-image
 * placeholder.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import com.squareup.picasso.Callback;

class ProductRowImageCallback implements Callback {
    final ProductListFragment.ProductAdapter adapter;
    final ProductListFragment.ProductAdapter.ProductViewHolder viewHolder;

    ProductRowImageCallback(ProductListFragment.ProductAdapter adapter, ProductListFragment.ProductAdapter.ProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }


    @Override
    public void onSuccess() {
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // Only touches the row while the fragment is attached; after detach, a failed load leaves
        // the row as it was.
        if (adapter.fragment.isAdded()) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setImageResource(R.drawable.icon_product_no_image);
        }
    }
}
