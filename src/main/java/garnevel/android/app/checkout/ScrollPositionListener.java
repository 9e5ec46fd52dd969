/*
 * Passes each scroll callback's first visible index and visible item count to the category list
 * fragment. Scroll-state changes and the total item count are ignored.
 */
package garnevel.android.app.checkout;

import android.widget.AbsListView;

class ScrollPositionListener implements AbsListView.OnScrollListener {
    final CategoryListFragment owner;

    ScrollPositionListener(CategoryListFragment categoryListFragment) {
        this.owner = categoryListFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.owner.updateScrollPosition(firstVisibleItem, visibleItemCount);
    }
}
