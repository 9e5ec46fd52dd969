package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import garnevel.android.app.R;

/**
 * Switches between the empty-field state and the results state, and restarts the delayed search on
 * each edit.
 */
class SearchProductTextWatcher implements TextWatcher {
    final SearchProductActivity activity;

    SearchProductTextWatcher(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any pending search is dropped first, whatever the new text is.
        this.activity.pendingSearch = null;
        this.activity.suggestionsLayout.setVisibility(View.INVISIBLE);
        // When the field is empty, loading stops, suggestions are shown, and no new search is
        // posted.
        if (count <= 0 && charSequence.length() <= 0) {
            if (this.activity.progressBar.getVisibility() == View.VISIBLE) {
                this.activity.progressBar.setVisibility(View.GONE);
            }
            this.activity.clearImageView.setVisibility(View.GONE);
            this.activity.scanImageView.setVisibility(View.VISIBLE);
            this.activity.titleTextView.setText(this.activity.getResources().getString(R.string.type_to_search));
            this.activity.emptyView.setVisibility(View.GONE);
            this.activity.suggestionsLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.productList.clear();
        this.activity.clearImageView.setVisibility(View.VISIBLE);
        this.activity.scanImageView.setVisibility(View.GONE);
        this.activity.titleTextView.setText(this.activity.getString(R.string.search_results) + " \"" + this.activity.searchEditText.getText().toString().trim() + "\"");
        // Debounce: restart the pending search on every change
        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        // The cursor is reset so the delayed search does not continue paging from the previous
        // query.
        this.activity.lastCursor = "";
        // The search runs 600 ms after the last change. Another edit within that window restarts
        // the wait.
        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, 600);
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.suggestionsLayout.setVisibility(View.INVISIBLE);
    }
}
