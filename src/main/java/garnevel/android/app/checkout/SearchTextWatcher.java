/*
 * Drives the search screen from the input's text. Every change clears the previous result and
 * selection. Non-empty text shows the results area and restarts a delayed search, while empty text
 * hides results and shows the keyword suggestions and a type-to-search hint.
 */
package garnevel.android.app.checkout;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import garnevel.android.app.R;

class SearchTextWatcher implements TextWatcher {
        final SearchFragment fragment;
        SearchTextWatcher(SearchFragment fragment) { this.fragment = fragment; }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // These are reset on every keystroke, so a result or selection from an older query
            // never carries over.
            fragment.searchResult = null;
            fragment.lastSelected = null;
            fragment.lastSelectedPos = null;

            fragment.keywordsLayout.setVisibility(View.INVISIBLE);
            // Any insertion leaves the text non-empty, so the branch follows the length: deleting
            // down to one character still searches, and deleting to an empty field takes the else
            // branch.
            if (count > 0 || s.length() > 0) {
                fragment.productList.clear();

                fragment.resultsLayout.setVisibility(View.VISIBLE);
                fragment.filterBar.setVisibility(View.VISIBLE);
                fragment.sortView.setVisibility(View.VISIBLE);
                // The label uses the trimmed input, e.g. typing "  shoes " shows the results label
                // followed by "shoes" in quotes.
                fragment.statusText.setText(fragment.getString(R.string.search_results) + " \"" + fragment.searchInput.getText().toString().trim() + "\"");
                // Removing the pending post first means typing a, b and c within 600 ms leaves
                // only the post made after c.
                fragment.handler.removeCallbacks(fragment.searchRunnable);

                fragment.clearButton.setVisibility(View.VISIBLE);

                fragment.pendingQuery = "";
                fragment.suggestionQuery = "";

                // searchRunnable searches 600 ms after the last change.
                fragment.handler.postDelayed(fragment.searchRunnable, 600);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.keywordsLayout.setVisibility(View.INVISIBLE);
            } else {
                // empty or backspace to empty - show idle helper
                if (fragment.clearButton.getVisibility() == View.VISIBLE)
                    fragment.clearButton.setVisibility(View.GONE);

                // The filter bar stays visible with no text, while results and sort are hidden.
                fragment.resultsLayout.setVisibility(View.GONE);
                fragment.filterBar.setVisibility(View.VISIBLE);
                fragment.sortView.setVisibility(View.GONE);
                fragment.statusText.setText(fragment.getResources().getString(R.string.type_to_search));
                fragment.suggestionQuery = "";

                fragment.loadingView.setVisibility(View.GONE);
                fragment.keywordsLayout.setVisibility(View.VISIBLE);
                // With search version search_v1.1, compared ignoring case, emptying the text sets
                // searchMode to 3, and other versions keep the current mode.
                if (!TextUtils.isEmpty(fragment.searchVersion) && fragment.searchVersion.equalsIgnoreCase("search_v1.1"))
                    fragment.searchMode = 3;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    }
