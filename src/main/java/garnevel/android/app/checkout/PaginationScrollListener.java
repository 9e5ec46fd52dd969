/*
 * Scroll listener for the search results list that hides the keyboard on drag and loads the next
 * page when the user nears the end. The position check uses a linear layout manager for search
 * version search_v1.1 and the fragment's grid manager otherwise. Loading is gated by the
 * fragment's isLoading and isLastPage flags; offline it shows an end message and a one-time toast,
 * re-armed once the user scrolls back from the end.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

class PaginationScrollListener extends RecyclerView.OnScrollListener {
    final SearchFragment owner;
    final InputMethodManager inputManager;

    PaginationScrollListener(SearchFragment owner, InputMethodManager inputManager) {
        this.owner = owner;
        this.inputManager = inputManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Hide the keyboard once the user starts dragging the list
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // keepKeyboardOpen suppresses hiding, and hiding is tried only while the input method
            // is accepting text.
            if (!owner.keepKeyboardOpen && inputManager.isAcceptingText())
                inputManager.hideSoftInputFromWindow(owner.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int newTotalCount;
        if (!TextUtils.isEmpty(owner.searchVersion) && owner.searchVersion.equalsIgnoreCase("search_v1.1")) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) owner.recyclerView.getLayoutManager();
            // The cast requires the list to use a LinearLayoutManager for this search version.
            newTotalCount = mLayoutManager.findLastVisibleItemPosition();

        } else {
            newTotalCount = owner.gridLayoutManager.findLastVisibleItemPosition();
        }
        // Example: 20 products, threshold 5 and last visible position 15 give 20 >= 20, so the
        // next page is requested.
        if (newTotalCount + owner.visibleThreshold >= owner.productList.size()) {
            try {
                if (!owner.isLoading && !owner.isLastPage) {
                    if (owner.messageView.getVisibility() == View.VISIBLE)
                        owner.messageView.setVisibility(View.GONE);
                    if (owner.networkStatus.isConnected()) {
                        owner.loadingView.setVisibility(View.VISIBLE);
                        if (owner.messageView.getVisibility() == View.VISIBLE)
                            owner.messageView.setVisibility(View.GONE);
                        // The loading view is shown and the message hidden before prepareNextPage
                        // and then loadNextPage run.
                        owner.prepareNextPage();
                        owner.loadNextPage();
                    } else {
                        // The message is set only while hidden, so repeated scroll events do not
                        // reset it.
                        if (owner.messageView.getVisibility() == View.GONE) {
                            owner.messageView.setText(R.string.popular_product_end_error);
                            owner.messageView.setVisibility(View.VISIBLE);
                        }
                        // The toast appears once until the flag is reset in the else branch below.
                        if (!owner.isNetworkToastShown) {
                            owner.showToast(owner.getString(R.string.check_internet));
                            owner.loadingView.setVisibility(View.GONE);
                            owner.isNetworkToastShown = true;
                        }
                    }
                }
            } catch (Exception e) { }
        } else {
        	// Away from the end the toast is re-armed and the loading indicator hidden.
        	owner.isNetworkToastShown = false;
        	owner.loadingView.setVisibility(View.GONE);
        }
    }

}
