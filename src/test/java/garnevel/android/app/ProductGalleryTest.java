package garnevel.android.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.activities.ProductReviewActivity;

/** From the product page: the reviews, the full-screen gallery and video. */
@RunWith(RobolectricTestRunner.class)
public class ProductGalleryTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProductReviewActivity openReviews(String productId) throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open(productId);
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        ProductDetailsTest.await(() -> integrations.getChildCount() == 1);
        integrations.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(productId, intent.getStringExtra("Product_id"));
        return Robolectric.buildActivity(ProductReviewActivity.class, intent).setup().visible().get();
    }

    @Test
    public void reviewsListWithTheirStarsAndVoteCounts() throws Exception {
        ProductReviewActivity reviews = openReviews("p2");
        RecyclerView list = reviews.findViewById(R.id.list_reviews);
        ProductDetailsTest.await(() -> list.getAdapter() != null && list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("A", ((TextView) first.findViewById(R.id.product_review_iv_username)).getText().toString());
        assertEquals("Ana", ((TextView) first.findViewById(R.id.product_review_tv_username)).getText().toString());
        assertEquals("02/10/26", ((TextView) first.findViewById(R.id.tv_review_date)).getText().toString());
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.product_review_ratingbar)).getRating(), 0f);
        assertEquals("3", ((TextView) first.findViewById(R.id.prodcut_review_tv_up_count)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.product_review_tv_down_count)).getText().toString());
    }

    @Test
    public void aProductWithoutReviewsShowsTheEmptyState() throws Exception {
        ProductReviewActivity reviews = openReviews("p1");
        View empty = reviews.findViewById(R.id.empty_state_layout);
        ProductDetailsTest.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No reviews yet.", ((TextView) reviews.findViewById(R.id.empty_state_message)).getText().toString());
    }
}
