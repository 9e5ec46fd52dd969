/*
 * Watches the search input and switches the SearchProductNewActivity between results and recent
 * searches. Every change first clears the last response, sort and filter. Non-empty text shows the
 * results area and resets the results, then schedules activity.searchTask on searchHandler 600 ms
 * later. Empty text shows recent searches and the "type to search" title. Removing any pending
 * task before posting a new one debounces typing, so only the last change in a burst runs a
 * search.
 */
package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import garnevel.android.app.R;

class SearchTextWatcher implements TextWatcher {
    final SearchProductNewActivity activity;
     SearchTextWatcher(SearchProductNewActivity searchProductNewActivity) {
        activity = searchProductNewActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.lastResponse = null;
        activity.selectedSort = null;
        activity.selectedFilter = null;
        activity.recentHeaderView.setVisibility(View.INVISIBLE);
        // count greater than 0 means characters were inserted, so it implies a non-zero length.
        // The branch therefore depends on whether the text is non-empty. Deleting the last
        // character goes to the else branch.
        if (count > 0 || s.length() > 0) {
            activity.searchResults.clear();

            activity.resultsLayout.setVisibility(View.VISIBLE);
            activity.recentSearchesLayout.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            // The title uses the trimmed input, for example "  red shoe " gives the search_results
            // text followed by "red shoe" in quotes.
            activity.sectionTitle.setText( activity.getString(R.string.search_results)+" \""  + activity.searchInput.getText().toString().trim()+"\"");
            //Start search
            activity.searchHandler.removeCallbacks(activity.searchTask);
            activity.resultsListView.setVisibility(View.VISIBLE);
            activity.lastCursor = "";
            activity.resetResults();

            // For "a" then "b" typed within 600 ms, the task posted for "a" is removed at 288 and
            // only the one posted for "b" runs, 600 ms after that keystroke.
            activity.searchHandler.postDelayed(activity.searchTask, 600);

            activity.errorView.setVisibility(View.GONE);
            activity.recentHeaderView.setVisibility(View.INVISIBLE);
        } else {

            // Hiding the results list, together with the pending-task removal skipped here, leaves
            // a task posted earlier still able to run after the text is cleared.
            if(activity.resultsListView.getVisibility()==View.VISIBLE){
                activity.resultsListView.setVisibility(View.GONE);
            }
            activity.resultsLayout.setVisibility(View.GONE);
            activity.recentSearchesLayout.setVisibility(View.VISIBLE);
            activity.sectionTitle.setText(activity.getResources().getString(R.string.type_to_search));
            activity.errorView.setVisibility(View.GONE);
            activity.recentHeaderView.setVisibility(View.VISIBLE);
            activity.searchState = 3;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    
}
