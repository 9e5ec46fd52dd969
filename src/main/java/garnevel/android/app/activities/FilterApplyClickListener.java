/*
 * Click handler that passes each tap straight to the filter screen's applyFilters method and holds
 * no state of its own.
 */
package garnevel.android.app.activities;

import android.view.View;

class FilterApplyClickListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterApplyClickListener(FilterActivity3 filterActivity3) {
        this.activity = filterActivity3;
    }

    public void onClick(View view) {
        this.activity.applyFilters();
    }
}
