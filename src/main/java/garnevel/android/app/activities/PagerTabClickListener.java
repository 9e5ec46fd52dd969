/*
 * Moves the image pager to the page whose index is stored as an Integer tag on the clicked tab
 * view.
 */
package garnevel.android.app.activities;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

    final ProductDetailsActivity.ProductImageAdapter adapter;

    PagerTabClickListener(ProductDetailsActivity.ProductImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            Integer integer = (Integer) view.getTag();
            // A missing or non-Integer tag throws and is ignored, and the page is set only when it
            // differs from the current one.
            if (adapter.activity.viewPager.getCurrentItem() != integer) {
                adapter.activity.viewPager.setCurrentItem(integer);
            }
        } catch (Exception ignored) {
        }
    }
}
