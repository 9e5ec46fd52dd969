/*
 * Closes the search screen with a custom closing animation when clicked.
 */
package garnevel.android.app.activities;

import android.view.View;

import garnevel.android.app.R;

class SearchCloseClickListener implements View.OnClickListener {

    final SearchProductNewActivity activity;

    SearchCloseClickListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    /**
     * finish is followed at once by overridePendingTransition, so the closing uses these
     * animations instead of the default.
     */
    @Override
    public void onClick(View v) {
        //Close the activity
        activity.finish();
        //Transition for closing the activity
        activity.overridePendingTransition(R.anim.close_next,
                R.anim.close_main);
    }
}
