/*
 * Receives the search suggestion response for the product list: a non-empty string goes to
 * ProductListFragment.handleSearchResult with the holder's fragment, an empty or null one is
 * dropped, and an error hides the loading view.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import io.reactivex.observers.DisposableObserver;

// Suggestion fetch callback
    class SearchSuggestionObserver extends DisposableObserver<String> {

        final ProductListFragment.SearchSuggestionHolder holder;

        SearchSuggestionObserver(ProductListFragment.SearchSuggestionHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            holder.fragment.loadingView.setVisibility(View.GONE);
        }

        @Override
        public void onNext(String s) {
            if (!TextUtils.isEmpty(s))
                ProductListFragment.handleSearchResult(holder.fragment, s);
        }

    }
