/*
 * Keeps a home layout pager's page indicator in step with the selected page; scroll callbacks are
 * ignored.
 */
package garnevel.android.app.checkout;

import plobalapps.android.baselib.model.LayoutModel;

class LayoutPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final HomeFeatureFragment.LayoutPagerAdapter adapter;
    final HomeFeatureFragment.LayoutPagerAdapter.LayoutItemHolder holder;
    final LayoutModel layout;

    LayoutPageChangeListener(HomeFeatureFragment.LayoutPagerAdapter adapter, HomeFeatureFragment.LayoutPagerAdapter.LayoutItemHolder holder, LayoutModel layout) {
        this.adapter = adapter;
        this.holder = holder;
        this.layout = layout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The modulo folds any page index onto the layout's limit: with a limit of 4, page 9
        // selects indicator 1. A limit of 0 would throw ArithmeticException.
        adapter.outer.updateIndicator(holder.indicator, layout.getLimit(), position % layout.getLimit());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

};
