/*
 * Holds a search results adapter but takes no action when clicked.
 */
package garnevel.android.app.activities;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final SearchProductActivity.SearchResultsAdapter adapter;

    SearchClickListener(SearchProductActivity.SearchResultsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
