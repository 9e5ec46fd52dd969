/*
 * Drives endless scrolling for SearchProductNewActivity's product list: each scroll checks whether
 * the last visible row is within visibleThreshold of the end and, if no load is running and more
 * pages remain, starts the next page. Offline, it shows an end-of-list footer message and, once
 * per approach to the end, a check-internet message. Scrolling back out of the trigger zone clears
 * that once-only flag and hides the load-more spinner.
 */
package garnevel.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class SearchScrollListener extends RecyclerView.OnScrollListener {
    final SearchProductNewActivity activity;

    SearchScrollListener(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Triggers when the last visible position plus visibleThreshold reaches the product count.
        // With 20 products and a threshold of 5, that happens at 15.
        if ((((LinearLayoutManager) activity.productsRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + activity.visibleThreshold) >= activity.products.size()) {
            try {
                if (!activity.isLoading && !activity.isLastPage) {
                    // Any earlier footer message is cleared before choosing between loading and
                    // the offline path.
                    if (activity.footerMessage.getVisibility() == View.VISIBLE) {
                        activity.footerMessage.setVisibility(View.GONE);
                    }
                    if (activity.networkHelper.isConnected()) {
                        activity.loadMoreProgress.setVisibility(View.VISIBLE);
                        if(activity.footerMessage.getVisibility() == View.VISIBLE){
                            activity.footerMessage.setVisibility(View.GONE);
                        }
                        activity.prepareNextPage();
                        activity.loadProducts();
                    } else {
                        // The footer text is set only when it is not already showing, so repeated
                        // scroll events do not reset it.
                        if (activity.footerMessage.getVisibility() == View.GONE) {
                            activity.footerMessage.setText(R.string.popular_product_end_error);
                            activity.footerMessage.setVisibility(View.VISIBLE);
                        }
                        // offlineMessageShown limits the check-internet message to one per
                        // approach to the end; the else branch below resets it.
                        if (!activity.offlineMessageShown) {
                            activity.showMessage(activity.getString(R.string.check_internet));
                            activity.loadMoreProgress.setVisibility(View.GONE);
                            activity.offlineMessageShown = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from the load path are reported with this listener's class name.
                new ErrorReportTask(activity, e, "YOUR_APP_ID",
                        "YOUR_API_KEY",
                        SearchScrollListener.class.getSimpleName()).execute();
            }

        } else {
            // Leaving the trigger zone re-arms the offline message and hides the spinner.
            activity.offlineMessageShown = false;
            activity.loadMoreProgress.setVisibility(View.GONE);
        }
    }
}
