/*
 * Closes the search screen using the close_next and close_main transition.
 */
package garnevel.android.app.activities;

import android.view.View;

import garnevel.android.app.R;

class SearchProductCloseClickListener implements View.OnClickListener {
    final SearchProductActivity activity;

    SearchProductCloseClickListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    public void onClick(View view) {
        this.activity.finish();
        // overridePendingTransition comes right after finish so this close animation replaces the
        // default one.
        this.activity.overridePendingTransition(R.anim.close_next, R.anim.close_main);
    }
}
