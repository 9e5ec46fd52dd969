package garnevel.android.app.activities;

import android.view.View;

class SearchProductCloseClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchProductCloseClickListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
        // The transition is overridden right after finish(), so the closing animation replaces the
        // default one.
        this.activity.overridePendingTransition(2130772032, 2130772035);
    }
}
