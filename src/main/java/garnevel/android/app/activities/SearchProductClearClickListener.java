/*
 * Clear button for the search field that empties the text, hides the clear icon and shows the scan
 * icon again in its place.
 */
package garnevel.android.app.activities;

import android.view.View;

class SearchProductClearClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchProductClearClickListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void onClick(View view) {
        this.activity.searchEditText.setText("");
        this.activity.clearImageView.setVisibility(View.GONE);
        this.activity.scanImageView.setVisibility(View.VISIBLE);
    }
}
