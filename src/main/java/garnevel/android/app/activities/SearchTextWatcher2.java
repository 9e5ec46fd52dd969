package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Switches between the empty-field state and the results state, and restarts the delayed search on
 * each edit.
 */
class SearchTextWatcher2 implements TextWatcher {
    final SearchProductActivity activity;

    SearchTextWatcher2(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Any pending search is dropped first, whatever the new text is.
        this.activity.pendingSearch = null;
        this.activity.suggestionsLayout.setVisibility(4);
        // When the field is empty, loading stops, suggestions are shown, and no new search is
        // posted.
        if (i3 <= 0 && charSequence.length() <= 0) {
            if (this.activity.progressBar.getVisibility() == 0) {
                this.activity.progressBar.setVisibility(8);
            }
            this.activity.clearImageView.setVisibility(8);
            this.activity.scanImageView.setVisibility(0);
            this.activity.titleTextView.setText(this.activity.getResources().getString(2131821716));
            this.activity.emptyView.setVisibility(8);
            this.activity.suggestionsLayout.setVisibility(0);
            return;
        }
        this.activity.productList.clear();
        this.activity.clearImageView.setVisibility(0);
        this.activity.scanImageView.setVisibility(8);
        this.activity.titleTextView.setText(this.activity.getString(2131821710) + " \"" + this.activity.searchEditText.getText().toString().trim() + "\"");
        // Debounce: restart the pending search on every change
        this.activity.searchHandler.removeCallbacks(this.activity.searchRunnable);
        this.activity.progressBar.setVisibility(0);
        // The cursor is reset so the delayed search does not continue paging from the previous
        // query.
        this.activity.lastCursor = "";
        // The search runs 600 ms after the last change. Another edit within that window restarts
        // the wait.
        this.activity.searchHandler.postDelayed(this.activity.searchRunnable, 600);
        this.activity.emptyView.setVisibility(8);
        this.activity.suggestionsLayout.setVisibility(4);
    }
}
