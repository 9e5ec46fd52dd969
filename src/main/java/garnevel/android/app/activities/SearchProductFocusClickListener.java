/*
 * Makes the search field's cursor visible when the view is tapped, without changing its text.
 */
package garnevel.android.app.activities;

import android.view.View;

class SearchProductFocusClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchProductFocusClickListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void onClick(View view) {
        this.activity.searchEditText.setCursorVisible(true);
    }
}
