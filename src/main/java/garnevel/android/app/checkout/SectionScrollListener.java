/*
 * Remembers how far one section list of the home feature screen was scrolled. When scrolling
 * stops, the first completely visible item index is saved on the fragment under the section's id
 * and the section's position.
 */
package garnevel.android.app.checkout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class SectionScrollListener extends RecyclerView.OnScrollListener {
    final HomeFeatureFragment adapter;
    final int position;
    final HomeFeatureFragment.SectionAdapter.SectionViewHolder holder;

    SectionScrollListener(HomeFeatureFragment bannerPagerAdapter, HomeFeatureFragment.SectionAdapter.SectionViewHolder sectionViewHolder, int position) {
        this.adapter = bannerPagerAdapter;
        this.holder = sectionViewHolder;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Saving only at idle stores one value per finished scroll instead of one per scrolled
        // frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Needs a LinearLayoutManager. When no item is fully visible the index is -1, and that
            // -1 is saved as it is.
            int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            this.adapter.saveScrollPosition(this.holder.sectionId, this.position, firstCompletelyVisibleItemPosition);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
