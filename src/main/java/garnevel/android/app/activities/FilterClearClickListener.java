/*
 * Click handler that calls clearFilters on the filter screen each time its view is tapped.
 */
package garnevel.android.app.activities;

import android.view.View;

class FilterClearClickListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterClearClickListener(FilterActivity3 filterActivity3) {
        this.activity = filterActivity3;
    }

    public void onClick(View view) {
        this.activity.clearFilters();
    }
}
