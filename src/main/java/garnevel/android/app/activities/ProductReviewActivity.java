/*
 * Shows a product's reviews in a paged list. The product id and type come from the intent;
 * loadReviews requests the current page through GetReviewsUseCase and hands the results to
 * ReviewsObserver, while a scroll listener raises page and loads again when the end of the list
 * comes into view. Offline at start, an empty state shows the check-internet message, and its
 * retry button loads again once connected. Loads are skipped while loading or endReached is true.
 */
package garnevel.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.usecases.reviews.GetReviewsUseCase;
import garnevel.android.app.listing.ReviewAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import plobalapps.android.baselib.customView.PALinearLayoutManager;
import plobalapps.android.baselib.model.integrations.ReviewlistModel;

public class ProductReviewActivity extends BaseActivity {
    RecyclerView reviewList;
    PALinearLayoutManager layoutManager;
    ReviewAdapter reviewsAdapter;
    private String productId;
    String productType;

    /**
     * Page number sent with each request; starts at 1 and is raised by the scroll listener before
     * each further load.
     */
    int page = 1;
    /**
     * Set to true by loadReviews before its request goes out.
     */
    boolean loading = false;
    boolean endReached = false;

    ProgressBar progressBar;
    View footerView;
    ProgressBar footerProgress;
    TextView footerText;
    private View footerContent;
    RelativeLayout emptyStateLayout;
    private TextView titleView;
    TextView messageView;
    private Button retryButton;

    /**
     * Reviews loaded so far; the scroll check compares the last visible position against its size.
     */
    List<ReviewlistModel> reviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_review);

        reviewList = (RecyclerView) findViewById(R.id.list_reviews);
        progressBar = (ProgressBar) findViewById(R.id.progress_loading);

        emptyStateLayout = (RelativeLayout) findViewById(R.id.empty_state_layout);
        titleView = (TextView) findViewById(R.id.empty_state_title);
        messageView = (TextView) findViewById(R.id.empty_state_message);
        retryButton = (Button) findViewById(R.id.empty_state_retry);

        reviewList.setHasFixedSize(true);
        layoutManager = new PALinearLayoutManager(this);
        reviewList.setLayoutManager(layoutManager);
        // Inflated with reviewList as parent only for layout params; attachToRoot false keeps it
        // out of the list here.
        footerView = getLayoutInflater().inflate(R.layout.content_footer, reviewList, false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.text_loading_more);
        footerText = (TextView) footerView.findViewById(R.id.text_footer_message);
        footerContent = footerView.findViewById(R.id.footer_content);
        footerContent.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the Product_id extra, no load starts and productId stays null, which also
            // makes retry do nothing.
            if (intent.hasExtra("Product_id")) {
                productId = intent.getStringExtra("Product_id");
                productType = intent.getStringExtra("type");

                if (networkHelper.isConnected()) {
                    // endReached is still false on creation, so the first page loads whenever the
                    // device is connected.
                    if (!endReached) {
                        loadReviews(productType);
                    }
                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    messageView.setText(getResources().getString(R.string.check_internet));
                }
            }

            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does nothing offline; the empty state stays until a connected tap
                    // hides it and reloads the current page.
                    if (productId != null) {
                        if (networkHelper.isConnected()) {
                            emptyStateLayout.setVisibility(View.GONE);
                            if (!endReached) {
                                loadReviews(productType);
                            }
                        }
                    }
                }
            });
        }

        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires once the last loaded review (or the footer after it) is in view. page is
                // raised before the call so the request uses the new number.
                if ((layoutManager.findLastVisibleItemPosition()) >= reviews.size() - 1) {
                    // With 10 reviews loaded, seeing position 9 on page 1 moves to page 2; the
                    // loading flag blocks repeat requests from later scroll events while it is
                    // true.
                    if (!loading && !endReached) {
                        page += 1;
                        loadReviews(productType);
                    }
                }
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the cart action when the menu has one; returning true lets the menu be displayed.
        if(menu!=null) {
            if(menu.findItem(R.id.action_cart)!=null) {
                menu.findItem(R.id.action_cart).setVisible(false);
                invalidateOptionsMenu();
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * subscribeOn(io) runs the use case off the main thread and observeOn(mainThread) delivers
     * results to ReviewsObserver on the main thread, where views can be touched.
     */
    public void loadReviews(String type) {

        // The footer spinner is shown and loading set before the request so the scroll listener
        // does not start another.
        footerProgress.setVisibility(View.VISIBLE);
        loading = true;

        // Requests the current page of reviews, 10 per page
        new GetReviewsUseCase(productId, page, 10, ProductReviewActivity.this, type).buildObservable()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ReviewsObserver(this));

    }

    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
        super.onServiceBound(componentName, iBinder);
        // Sets the toolbar title once the base class has handled the service binding;
        // Html.fromHtml renders any markup in the reviews string.
        setToolbarTitle(Html.fromHtml(getString(R.string.reviews)));
    }
}
