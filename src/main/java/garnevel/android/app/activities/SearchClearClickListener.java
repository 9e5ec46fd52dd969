/*
 * Clear-button handler that cancels the running search, empties the query and returns the search
 * screen to its idle layout. The search icon is shown, while the clear button and the results,
 * header, no-results and sort/filter areas are hidden.
 */
package garnevel.android.app.activities;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener{

	final SearchProductNewActivity activity;
	SearchClearClickListener(SearchProductNewActivity activity) {this.activity = activity; }
	@Override
	public void onClick(View v) {
		activity.cancelSearch();
		activity.searchEditText.setText("");
		activity.clearSearchButton.setVisibility(View.GONE);
		activity.searchIcon.setVisibility(View.VISIBLE);
		activity.resultsLayout.setVisibility(View.GONE);
		activity.resultsHeaderLayout.setVisibility(View.GONE);
		activity.noResultsLayout.setVisibility(View.GONE);
		activity.sortFilterLayout.setVisibility(View.GONE);
	}

}
