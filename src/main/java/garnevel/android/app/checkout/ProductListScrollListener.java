/*
 * Scroll listener for the home product grid that loads the next page when the last visible item is
 * within three positions of the end. It reads the product list and the loading and last-page flags
 * from static fields, so that state is shared beyond this instance. Away from the end, or with an
 * empty list, it shows an end message when offline or after the last page.
 */
package garnevel.android.app.checkout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.ErrorReportTask;

class ProductListScrollListener extends RecyclerView.OnScrollListener {
    final HomeGridFragment owner;

    ProductListScrollListener(HomeGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: 20 products and last visible position 17 give 20 >= 20, which triggers a load.
        int pos = owner.layoutManager.findLastVisibleItemPosition()+3;
        // An empty list never loads from here and falls to the else branch instead.
        if (!HomeGridFragment.productList.isEmpty() && pos >= HomeGridFragment.productList.size())
            try {
                // Skipped while a page is loading or once the last page is reached.
                if (!(AnalyticsTracker.isLoading || AnalyticsTracker.isLastPage))
                    if (owner.networkMonitor.isConnected()) {
                        owner.loadNextPage();
                    } else {
                        // Offline, the bottom spinner is hidden and the toast shown once until the
                        // flag is reset.
                        owner.bottomProgress.setVisibility(View.GONE);
                        if (!owner.isNetworkToastShown) {
                            owner.showToast(owner.getString(R.string.check_internet));
                            owner.isNetworkToastShown = true;
                        }
                    }
            } catch (Exception exception) {
                // Any exception is passed to the error report task with this class's simple name.
                new ErrorReportTask(owner.context, exception, "2471",
                        "YOUR_API_SECRET",
                        ProductListScrollListener.class.getSimpleName()).execute(new String[0]);
            }
        else {
            // The offline toast is re-armed whenever the user is away from the end.
            owner.isNetworkToastShown = false;
                if (!owner.networkMonitor.isConnected()) {
                    owner.bottomProgress.setVisibility(View.GONE);
                    // The offline end message is shown only while the empty view is hidden.
                    if (owner.emptyView.getVisibility() == View.GONE)
                        owner.showEndMessage(R.string.popular_product_end_error);
                } else if (AnalyticsTracker.isLastPage) {
                    owner.showEndMessage(R.string.product_list_end);
                }
        }
    }

}
