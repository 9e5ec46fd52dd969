/*
 * Handles the keyboard's search action on the product search field. It shows results for the
 * products already loaded for the current query and hides the keyboard.
 */
package garnevel.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchProductActivity activity;

    SearchEditorActionListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With no products loaded yet, nothing is shown, but the keyboard still closes.
            if (this.activity.products != null && this.activity.products.size() > 0) {
                this.activity.showSearchResults(this.activity.products, this.activity.currentQuery);
            }

            InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Only the search action is consumed; any other action returns false and falls through
            // to default handling.
            return true;
        }
        return false;
    }
}
