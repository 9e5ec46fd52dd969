/*
 * Click handler that calls closeFilters on the filter screen each time its view is tapped.
 */
package garnevel.android.app.activities;

import android.view.View;

class FilterCloseClickListener implements View.OnClickListener {
    final FilterActivity3 activity;

    FilterCloseClickListener(FilterActivity3 filterActivity3) {
        this.activity = filterActivity3;
    }

    public void onClick(View view) {
        this.activity.closeFilters();
    }
}
