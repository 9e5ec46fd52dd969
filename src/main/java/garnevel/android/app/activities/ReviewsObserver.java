package garnevel.android.app.activities;

import android.view.View;

import java.util.ArrayList;

import garnevel.android.app.R;
import garnevel.android.app.listing.ReviewAdapter;
import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.integrations.ReviewlistModel;

/**
 * One page of reviews for ProductReviewActivity: appends it to the list (building the adapter with
 * its footer row on the first page), ends the paging on a short page, and on the first page shows
 * the empty state when there are none or the request failed.
 */
class ReviewsObserver extends DisposableObserver<ArrayList<ReviewlistModel>> {
    private static final int PAGE_SIZE = 10;
    final ProductReviewActivity activity;

    ReviewsObserver(ProductReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ArrayList<ReviewlistModel> page) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        activity.endReached = page.size() < PAGE_SIZE;
        activity.reviews.addAll(page);
        if (activity.reviewsAdapter == null) {
            activity.reviewsAdapter = new ReviewAdapter(activity.footerView, activity, activity.reviews, 1);
            activity.reviewList.setAdapter(activity.reviewsAdapter);
        } else {
            activity.reviewsAdapter.notifyDataSetChanged();
        }
        if (activity.reviews.isEmpty()) {
            activity.emptyStateLayout.setVisibility(View.VISIBLE);
            activity.messageView.setText(R.string.pdp_no_reviews);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.loading = false;
        activity.progressBar.setVisibility(View.GONE);
        activity.footerProgress.setVisibility(View.GONE);
        // The failed page is asked again by the next scroll or the retry.
        if (activity.page > 1) {
            activity.page -= 1;
        } else {
            activity.emptyStateLayout.setVisibility(View.VISIBLE);
            activity.messageView.setText(R.string.check_internet);
        }
    }

    @Override
    public void onComplete() {
    }
}
