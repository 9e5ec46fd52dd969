/*
 * Handles the keyboard's search action for SearchFragment. A non-empty query runs performSearch
 * only when productList holds items, an empty query shows the no-results view, and the keyboard is
 * hidden either way.
 */
package garnevel.android.app.checkout;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchFragment owner;
    final InputMethodManager inputMethodManager;

    SearchEditorActionListener(SearchFragment owner, InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With text typed but a null or empty productList, nothing is searched and the
            // no-results view is left unchanged.
            if (owner.searchInput.getText().length() != 0) {
                if (owner.productList != null && owner.productList.size() > 0) {
                    owner.performSearch();
                }
            } else {
                //show no result message
                owner.noResultsView.setVisibility(View.VISIBLE);
            }
            inputMethodManager.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Only the search action is consumed; returning false for other actions leaves them to
            // the default handling.
            handled = true;
        }
        return handled;
    }
}
