/*
 * Tap handler on the search field that only makes its cursor visible, without changing text or
 * focus itself.
 */
package garnevel.android.app.activities;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener{

	final SearchProductNewActivity activity;
	SearchFocusClickListener(SearchProductNewActivity activity){this.activity = activity;}
	@Override
	public void onClick(View v) {
		activity.searchEditText.setCursorVisible(true);
	}

}
