/*
 * Endless-scroll listener for product search. When the last visible item nears the end of the
 * loaded products, it asks the activity for the next page unless a load is running or the last
 * page is reached. Offline, it shows an end-of-list error and a single check-internet message.
 * offlineMessageShown stops that message from repeating until the user scrolls away from the end.
 */
package garnevel.android.app.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class SearchProductScrollListener extends RecyclerView.OnScrollListener {
    final SearchProductActivity activity;

    SearchProductScrollListener(SearchProductActivity searchProductActivity) {
        this.activity = searchProductActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    // Loads the next page when the last items come into view
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Keeps a margin of 3. With 20 products, a value of 17 from findLastVisibleItemPosition() already
        // triggers a load.
        if (this.activity.layoutManager.findLastVisibleItemPosition() + 3 >= this.activity.products.size()) {
            try {
                if (!this.activity.isLoading && !this.activity.isLastPage) {
                    // Any earlier end-of-list text is hidden before the online or offline branch
                    // decides what to show.
                    if (this.activity.endOfListText.getVisibility() == View.VISIBLE) {
                        this.activity.endOfListText.setVisibility(View.GONE);
                    }

                    if (activity.networkHelper.isConnected()) {
                        // The progress bar is shown before loadMoreProducts() is called; this
                        // listener hides it only in the scroll-away branch below.
                        this.activity.loadMoreProgress.setVisibility(View.VISIBLE);
                        if (this.activity.endOfListText.getVisibility() == View.VISIBLE) {
                            this.activity.endOfListText.setVisibility(View.GONE);
                        }

                        this.activity.loadMoreProducts();
                    } else {
                        // The error text is set only while the view is hidden, so repeated offline
                        // scrolls do not reset it.
                        if (this.activity.endOfListText.getVisibility() == View.GONE) {
                            this.activity.endOfListText.setText(R.string.popular_product_end_error);
                            this.activity.endOfListText.setVisibility(View.VISIBLE);
                        }
                        // The message and the progress bar's hiding happen once per visit to the
                        // end of the list.
                        if (!this.activity.offlineMessageShown) {
                            this.activity.showMessage(this.activity.getString(R.string.check_internet));
                            this.activity.loadMoreProgress.setVisibility(View.GONE);
                            this.activity.offlineMessageShown = true;
                        }
                    }

                }
            } catch (Exception e) {
                new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_API_KEY", SearchProductScrollListener.class.getSimpleName()).execute();
            }
        } else {
            // Scrolling away from the end resets the flag and hides the progress bar, so the next
            // time the user reaches the end offline they are warned again.
            this.activity.offlineMessageShown = false;
            this.activity.loadMoreProgress.setVisibility(View.GONE);
        }
    }
}
