/*
 * Runs a search for a suggested keyword tapped in the search screen. It puts the keyword in the
 * search box and logs the tap. When online, it clears the previous search and searches again.
 * Tapping the keyword already in the box, compared ignoring case, does nothing.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class KeywordClickListener implements View.OnClickListener {
    final SearchFragment.SearchSuggestionHolder holder;
    final String keyword;

    KeywordClickListener(SearchFragment.SearchSuggestionHolder holder, String keyword) {
        this.holder = holder;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!holder.fragment.searchInput.getText().toString().equalsIgnoreCase(keyword)) {
                holder.fragment.searchInput.setText(keyword);
                AnalyticsLogger.logEvent(holder.fragment.screenName + "Keyword-setOnClickListener" + keyword);
                // Offline, the box still shows the keyword and the tap is logged, but no search
                // runs and a toast is shown instead.
                if (holder.fragment.networkStatus.isOnline()) {
                    // Puts the cursor after the inserted keyword.
                    holder.fragment.searchInput.setSelection(holder.fragment.searchInput.getText().length());
                    holder.fragment.resetSearch();
                    holder.fragment.performSearch();
                } else {
                    holder.fragment.showToast(holder.fragment.getString(R.string.check_internet));
                }
            }
        } catch (Exception e) {

        }
    }
}
