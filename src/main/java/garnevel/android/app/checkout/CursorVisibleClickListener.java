/*
 * Makes the search fragment's input show its text cursor whenever a view it is attached to is
 * clicked.
 */
package garnevel.android.app.checkout;

import android.view.View;

// Shows the cursor in the search input
    class CursorVisibleClickListener implements View.OnClickListener {
        final SearchFragment fragment;
        CursorVisibleClickListener(SearchFragment fragment) { this.fragment = fragment; }

        @Override
        public void onClick(View v) {
            fragment.searchInput.setCursorVisible(true);
        }
    }
