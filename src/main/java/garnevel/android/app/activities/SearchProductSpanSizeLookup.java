/*
 * Tells the search grid how many columns each position spans: full-span items fill the row, and
 * every other item takes one column.
 */
package garnevel.android.app.activities;

import androidx.recyclerview.widget.GridLayoutManager;

class SearchProductSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchProductActivity activity;

    SearchProductSpanSizeLookup(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    // Full-span items take the whole row
    @Override
    public int getSpanSize(int position) {
        boolean singleSpan = true;
        // Before the adapter exists, every position takes one span; with 2 columns, for example, a
        // full-span item returns 2.
        if (this.activity.adapter != null && this.activity.adapter.isFullSpanItem(position)) {
            singleSpan = false;
        }
        return singleSpan ? 1 : this.activity.layoutManager.getSpanCount();
    }
}
