package garnevel.android.app.checkout;

import android.widget.AbsListView;

class ScrollPositionListener implements AbsListView.OnScrollListener {
    final CategoryListFragment owner;

    ScrollPositionListener(CategoryListFragment categoryListFragment) {
        this.owner = categoryListFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Passes on the first visible index and the visible count. The total count and scroll
        // state are ignored.
        this.owner.updateScrollPosition(i, i2);
    }
}
