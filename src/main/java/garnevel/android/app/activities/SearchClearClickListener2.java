package garnevel.android.app.activities;

import android.view.View;

class SearchClearClickListener2 implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchClearClickListener2(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    /**
     * Empties the search field and swaps the clear icon for the scan icon, matching the empty-text
     * state.
     */
    public void onClick(View view) {
        this.activity.searchEditText.setText("");
        this.activity.clearImageView.setVisibility(8);
        this.activity.scanImageView.setVisibility(0);
    }
}
