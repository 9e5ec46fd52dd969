/*
 * Drives the product page under Robolectric and follows its media and review links into the
 * activities they start. Each test opens a product with ProductDetailsTest.open and waits with
 * AppHost.await for the asynchronously loaded content to attach. It then clicks a view, reads the
 * Intent that the activity's shadow recorded, and builds the target activity from that same
 * Intent, so the extras are checked end to end. The local server has to be running before any page
 * opens, so setUp starts it and tearDown stops it around every test.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import garnevel.android.app.activities.FullScreenVideoActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.activities.ProductFullScreenActivity;
import garnevel.android.app.activities.ProductReviewActivity;
import garnevel.android.app.view.CustomVideoPlayer;

/** From the product page: the reviews, the full-screen gallery and video. */
@RunWith(RobolectricTestRunner.class)
public class ProductGalleryTest {

    @Before
    public void setUp() throws Exception {
        // Starts the local server before each test, because ProductDetailsTest.open and the
        // reviews screen both load their data from it.
        AppHost.start();
    }

    @After
    public void tearDown() {
        // Stops the server after each test so that the next test starts a fresh one.
        AppHost.stop();
    }

    /**
     * Opens the reviews screen the way a shopper reaches it, from the first child of the product
     * page's integrations row. The activity is built from the Intent that the page recorded, so it
     * receives exactly the extras the page set.
     */
    private static ProductReviewActivity openReviews(String productId) throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open(productId);
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        // The row fills asynchronously and has two children once it is ready. Clicking earlier
        // would find no child at index 0.
        AppHost.await(15, () -> integrations.getChildCount() == 2);
        integrations.getChildAt(0).performClick();
        // Robolectric does not launch a started activity. getNextStartedActivity only returns the
        // Intent that the page recorded.
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        // The reviews screen reads the product from the "Product_id" extra, so a wrong value here
        // would load another product's reviews.
        assertEquals(productId, intent.getStringExtra("Product_id"));
        return Robolectric.buildActivity(ProductReviewActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theGalleryOpensAtTheShownImageAndPages() throws Exception {
        // Product p2 has two images, so its pager settles with two attached pages.
        ProductDetailsActivity page = ProductDetailsTest.open("p2");
        ViewPager pager = page.findViewById(R.id.pdp_image_pager);
        AppHost.await(15, () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        pager.setCurrentItem(1);
        // The expected position of 1 is the current item set just above, even though the first
        // attached child is the one clicked.
        pager.getChildAt(0).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        // The default of -1 makes a missing extra fail the check instead of reading as page 0.
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals(2, intent.getStringArrayListExtra("imageUrls").size());

        ProductFullScreenActivity gallery = Robolectric.buildActivity(ProductFullScreenActivity.class, intent).setup().visible().get();
        ViewPager galleryPager = gallery.findViewById(R.id.gallery_pager);
        // The gallery opens on index 1 of two, which is its last page.
        assertEquals(1, galleryPager.getCurrentItem());
        View previous = gallery.findViewById(R.id.previous_image);
        View next = gallery.findViewById(R.id.next_image);
        // On the last page the next arrow is gone. One previous click moves the pager to 0, where
        // the reverse holds.
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        assertEquals(0, galleryPager.getCurrentItem());
        assertEquals(View.GONE, previous.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        // The close control finishes the gallery activity.
        gallery.findViewById(R.id.close_image).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aVideoOpensFullScreenAndMutesAndUnmutes() throws Exception {
        // Registers a fake AVC decoder in Robolectric's codec list before the page opens, so the
        // video player the page creates finds a decoder for its stream.
        MediaCodecInfo decoder = MediaCodecInfoBuilder.newBuilder().setName("video.decoder").setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 320, 240)).setIsEncoder(false)
                        .setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible}).build())
                .build();
        ShadowMediaCodecList.addCodec(decoder);
        ProductDetailsActivity page = ProductDetailsTest.open("p3");
        ViewPager pager = page.findViewById(R.id.pdp_image_pager);
        AppHost.await(15, () -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // The video page can sit at either child index, so the player is taken from whichever
        // child is a CustomVideoPlayer.
        CustomVideoPlayer player = (CustomVideoPlayer) (pager.getChildAt(0) instanceof CustomVideoPlayer ? pager.getChildAt(0) : pager.getChildAt(1));
        // Child 1 of the player is the control that opens full screen. Child 0 holds the
        // VideoView, as read further down.
        player.getChildAt(1).performClick();
        Intent intent = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/videos/p3.mp4", intent.getStringExtra("url"));

        FullScreenVideoActivity video = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        CustomVideoPlayer fullScreen = video.findViewById(R.id.video_view);
        // The full-screen player is given the same URL that the Intent carried in its "url" extra.
        assertEquals("http://127.0.0.1:8765/videos/p3.mp4", Shadows.shadowOf((VideoView) fullScreen.getChildAt(0)).getVideoURIString());
        // Inside the full-screen activity the player's own full-screen control (child 1) is
        // hidden.
        assertEquals(View.GONE, fullScreen.getChildAt(1).getVisibility());
        ImageView mute = video.findViewById(R.id.mute_icon);
        // The mute icon toggles its state. Its tag reads "unmute" after the first click, when it
        // shows the volume-on drawable, and "mute" after the second click.
        mute.performClick();
        assertEquals("unmute", mute.getTag());
        // getCreatedFromResId tells which drawable resource the icon was last given.
        assertEquals(R.drawable.ct_volume_on, Shadows.shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals("mute", mute.getTag());
    }

    @Test
    public void reviewsListWithTheirStarsAndVoteCounts() throws Exception {
        // Product p2 has three reviews, and the list binds them asynchronously.
        ProductReviewActivity reviews = openReviews("p2");
        RecyclerView list = reviews.findViewById(R.id.list_reviews);
        AppHost.await(15, () -> list.getAdapter() != null && list.getChildCount() == 3);
        View first = list.getChildAt(0);
        // The iv_username view shows the initial of the name shown in tv_username.
        assertEquals("A", ((TextView) first.findViewById(R.id.product_review_iv_username)).getText().toString());
        assertEquals("Ana", ((TextView) first.findViewById(R.id.product_review_tv_username)).getText().toString());
        assertEquals("02/10/26", ((TextView) first.findViewById(R.id.tv_review_date)).getText().toString());
        // A delta of 0 demands a rating of exactly five stars.
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.product_review_ratingbar)).getRating(), 0f);
        assertEquals("3", ((TextView) first.findViewById(R.id.prodcut_review_tv_up_count)).getText().toString());
        // The down-vote count is read from the second row, while the up-vote count above comes
        // from the first row.
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.product_review_tv_down_count)).getText().toString());
    }

    @Test
    public void aProductWithoutReviewsShowsTheEmptyState() throws Exception {
        // Product p1 has no reviews, so the empty-state layout is shown instead of rows.
        ProductReviewActivity reviews = openReviews("p1");
        View empty = reviews.findViewById(R.id.empty_state_layout);
        AppHost.await(15, () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No reviews yet.", ((TextView) reviews.findViewById(R.id.empty_state_message)).getText().toString());
    }
}
