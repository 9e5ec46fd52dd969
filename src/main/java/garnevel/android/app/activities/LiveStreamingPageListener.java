/*
 * Tracks which product the live-stream pager shows: when a page is selected, the product at that
 * position is passed to the adapter as the selected one and an item is redrawn. Scroll and
 * scroll-state events only pass through to the base class.
 */
package garnevel.android.app.activities;

import androidx.viewpager2.widget.ViewPager2;

import plobalapps.android.baselib.model.ProductModel;

class LiveStreamingPageListener extends ViewPager2.OnPageChangeCallback {
    final LiveStreamingActivity activity;

    LiveStreamingPageListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Skipped until the adapter exists and the product list is non-empty; position is then
        // used directly as an index into products.
        if (activity.productsAdapter != null) {
            if (activity.products.size() > 0) {
                ProductModel product = activity.products.get(position);
                activity.productsAdapter.setSelectedProduct(product);
                // notifyItemChanged rebinds only the item at the pager's current index rather than
                // the whole list.
                activity.productsAdapter.notifyItemChanged(activity.productPager.getCurrentItem());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }
}
