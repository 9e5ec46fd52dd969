package garnevel.android.app.activities;

import androidx.viewpager2.widget.ViewPager2;

import plobalapps.android.baselib.model.ProductModel;

/**
 * Keeps the products adapter's selected product in step with the product pager.
 */
class LiveStreamingPageListener extends ViewPager2.e_2 {
    final LiveStreamingActivity activity;

    LiveStreamingPageListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        super.a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void b(int position) {
        super.b(position);
        if (activity.productsAdapter != null) {
            // The size check guards only an empty list; position must still be a valid index in
            // products. Only the current item is redrawn.
            if (activity.products.size() > 0) {
                ProductModel imageModel = activity.products.get(position);
                activity.productsAdapter.setSelectedProduct(imageModel);
                activity.productsAdapter.notifyItemChanged(activity.productPager.getCurrentItem());
            }
        }
    }

    @Override
    public void a(int state) {
        super.a(state);
    }
}
