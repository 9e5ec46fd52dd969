package garnevel.android.app.activities;

import android.view.View;

class SearchFocusClickListener2 implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchFocusClickListener2(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    /**
     * Tapping the search field shows its cursor again.
     */
    public void onClick(View view) {
        this.activity.searchEditText.setCursorVisible(true);
    }
}
