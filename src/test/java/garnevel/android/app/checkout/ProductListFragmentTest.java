/*
 * Opens MainActivityContainer with feature details copied from the server's features array, as the
 * menu would, and checks the list, layout and grid pages that result. open finds the feature by
 * app_feature_id and returns the ActivityController so tests can pause and resume. addToCollection
 * edits the server's product data in place, so the load on resume finds extra products. The tests
 * check that the plain list shows new products only after its updates bar is tapped, the layout
 * page only after its refresh button, and the grid at once. Other tests cover offline retry, an
 * unreachable store and sticker rules.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import plobalapps.android.baselib.model.ProductModel;
import standin.StandInServer;

/** The product list and layout pages of container "CONTAINER_PRODUCT_LIST", opened as the menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class ProductListFragmentTest {

    /**
     * Started before each test; open and addToCollection read and change its data directly.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * The loop ends only on a match. An id missing from features runs past the array, and get
     * throws, failing the test.
     */
    private ActivityController<MainActivityContainer> open(String appFeatureId) {
        for (int i = 0; ; i++) {
            JsonObject feature = server.data().getAsJsonArray("features").get(i).getAsJsonObject();
            if (feature.get("app_feature_id").getAsString().equals(appFeatureId)) {
                Intent intent = new Intent().putExtra("feature_details", feature.toString());
                return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible();
            }
        }
    }

    /**
     * Unchecked generic cast: the type comes from the caller's assignment, so a fragment of
     * another type fails with ClassCastException where page is called.
     */
    private static <T> T page(MainActivityContainer container) {
        return (T) container.getSupportFragmentManager().findFragmentById(R.id.container_content);
    }

    /**
     * Appends the collection id to every product with the given id in the server's data. Pages see
     * the change only on their next load, so tests follow it with pause and resume.
     */
    private void addToCollection(String productId, String collectionId) {
        for (int i = 0; i < server.data().getAsJsonArray("products").size(); i++) {
            JsonObject product = server.data().getAsJsonArray("products").get(i).getAsJsonObject();
            if (product.get("id").getAsString().equals(productId)) {
                product.getAsJsonArray("collections").add(collectionId);
            }
        }
    }

    @Test
    public void theListShowsItsCollectionAndARowOpensItsProduct() throws Exception {
        MainActivityContainer container = open("f-new-in").get();
        RecyclerView rows = container.findViewById(R.id.product_list_products);
        // f-new-in lists two products. Clicking the second row starts ProductDetailsActivity with
        // a ProductModel for p2 under TAG.
        AppHost.await(() -> rows.getChildCount() == 2);
        assertEquals("Linen Throw", ((TextView) rows.getChildAt(0).findViewById(R.id.product_row_title)).getText().toString());
        rows.getChildAt(1).performClick();
        Intent details = Shadows.shadowOf(container).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p2", ((ProductModel) details.getParcelableExtra("TAG")).getProduct_id());
    }

    @Test
    public void aKeywordListsItsSearchResultsAndACardBannerOpensItsCategory() throws Exception {
        MainActivityContainer container = open("f-new-in").get();
        ViewGroup keywords = container.findViewById(R.id.product_list_keywords);
        RecyclerView rows = container.findViewById(R.id.product_list_products);
        // Three keyword chips and two rows are needed before clicking. The third keyword narrows
        // the list to one search result, Stoneware Mug.
        AppHost.await(() -> keywords.getChildCount() == 3 && rows.getChildCount() == 2);
        keywords.getChildAt(2).performClick();
        AppHost.await(() -> rows.getChildCount() == 1);
        assertEquals("Stoneware Mug", ((TextView) rows.getChildAt(0).findViewById(R.id.product_row_title)).getText().toString());

        // The first card banner opens ProductActivity for the c-gifts category.
        RecyclerView banners = container.findViewById(R.id.product_list_banners);
        banners.getChildAt(0).performClick();
        Intent category = Shadows.shadowOf(container).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("c-gifts", category.getStringExtra("ID"));
    }

    @Test
    public void offlineTheRetryLoadsTheSameListOnceOnline() throws Exception {
        // The current network info is saved so it can be restored. Setting it to null makes the
        // device look offline before the page opens, so the error panel shows at once, and a retry
        // while still offline leaves it showing.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        MainActivityContainer container = open("f-new-in").get();
        assertEquals(View.VISIBLE, container.findViewById(R.id.product_list_error).getVisibility());
        container.findViewById(R.id.product_list_retry).performClick();
        assertEquals(View.VISIBLE, container.findViewById(R.id.product_list_error).getVisibility());

        // Once the saved network is back, the same retry loads the list's two rows and hides the
        // panel.
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        container.findViewById(R.id.product_list_retry).performClick();
        RecyclerView rows = container.findViewById(R.id.product_list_products);
        AppHost.await(() -> rows.getChildCount() == 2);
        assertEquals(View.GONE, container.findViewById(R.id.product_list_error).getVisibility());
    }

    @Test
    public void backOnTheListNewProductsWaitForTheBarsTap() throws Exception {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivityContainer> controller = open("f-new-in");
        RecyclerView rows = controller.get().findViewById(R.id.product_list_products);
        AppHost.await(() -> rows.getChildCount() == 2);
        // p3 joins c-home; the count rising from 2 to 3 after the tap shows this is the list's
        // collection.
        addToCollection("p3", "c-home");
        // Resuming reloads and finds the new product, but the list keeps 2 items and shows the
        // updates bar. Tapping the bar hides it and applies the third product at once.
        controller.pause().resume();
        View bar = controller.get().findViewById(R.id.product_list_new_updates);
        AppHost.await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(2, rows.getAdapter().getItemCount());
        bar.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void theLayoutPageShowsProductsAndReviewsAndHoldsNewProductsForItsButton() throws Exception {
        // f-gift-picks opens a LayoutFragment with two blocks: a three-product list at 0 and
        // reviews at 1.
        ActivityController<MainActivityContainer> controller = open("f-gift-picks");
        LayoutFragment layout = page(controller.get());
        RecyclerView blocks = controller.get().findViewById(R.id.layout_blocks);
        AppHost.await(() -> blocks.getAdapter().getItemCount() == 2);
        RecyclerView products = blocks.getChildAt(0).findViewById(R.id.layout_block_list);
        assertEquals(3, products.getAdapter().getItemCount());
        // The reviews holder is bound only after scrolling to it, and its adapter fills from a
        // later load, hence both waits.
        blocks.scrollToPosition(1);
        AppHost.await(() -> blocks.findViewHolderForAdapterPosition(1) != null);
        // The cast assumes position 1 is bound by ReviewViewHolder; its adapter field is read
        // directly.
        RecyclerView.Adapter reviews = ((LayoutFragment.LayoutPagerAdapter.ReviewViewHolder) blocks.findViewHolderForAdapterPosition(1)).adapter;
        AppHost.await(() -> reviews.getItemCount() == 2);

        // Adding p1 to c-gifts makes the reload hold a fourth product. The block keeps 3 until
        // refreshButton is clicked, then shows 4 and hides the button.
        addToCollection("p1", "c-gifts");
        controller.pause().resume();
        AppHost.await(() -> layout.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(3, products.getAdapter().getItemCount());
        layout.refreshButton.performClick();
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals(View.GONE, layout.refreshButton.getVisibility());
    }

    @Test
    public void theGridShowsItsCollectionAgainWhenShownAgain() throws Exception {
        // Unlike the list and layout pages, the grid applies a new product on resume with no
        // button: the count goes from 1 to 2 and both cells get laid out.
        ActivityController<MainActivityContainer> controller = open("f-kitchen-grid");
        RecyclerView grid = controller.get().findViewById(R.id.home_blocks);
        AppHost.await(() -> grid.getAdapter().getItemCount() == 1);
        addToCollection("p3", "c-kitchen");
        controller.pause().resume();
        AppHost.await(() -> grid.getAdapter().getItemCount() == 2);
        AppHost.await(() -> grid.getChildCount() == 2);
    }

    @Test
    public void theGridShowsItsErrorWhenTheStoreCannotBeReached() throws Exception {
        ActivityController<MainActivityContainer> controller = open("f-kitchen-grid");
        RecyclerView grid = controller.get().findViewById(R.id.home_blocks);
        AppHost.await(() -> grid.getAdapter().getItemCount() == 1);
        // With the server stopped, the reload on resume fails. The grid shows the home_error panel
        // with the product_list_unavailable text, using the same view ids as the home blocks.
        AppHost.stop();
        controller.pause().resume();
        View error = controller.get().findViewById(R.id.home_error);
        AppHost.await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(controller.get().getString(R.string.product_list_unavailable),
                ((TextView) controller.get().findViewById(R.id.home_error_text)).getText().toString());
    }

    @Test
    public void aStickerRuleShowsItsStickerOnTheMatchingCellAndLeavesTheOthersRatings() throws Exception {
        // The rule is stored before the page opens: show a top-left sticker where the title equals
        // Stoneware Mug. Adding p3 to c-kitchen gives the grid two cells.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("product_image_sticker",
                "[{\"show\": true, \"position\": \"top-left\", \"conditions\": [{\"key\": \"title\", \"operator\": \"equals\", \"value\": \"Stoneware Mug\"}]}]").commit();
        addToCollection("p3", "c-kitchen");
        RecyclerView grid = open("f-kitchen-grid").get().findViewById(R.id.home_blocks);
        AppHost.await(() -> grid.getChildCount() == 2);
        // The matching cell is found by its title rather than by position. It must show sticker
        // layout 2 and hide the review count; the other cell the reverse. The rating row stays
        // visible on both.
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            boolean mug = "Stoneware Mug".equals(((TextView) cell.findViewById(R.id.text_item_title)).getText().toString());
            assertEquals(mug ? View.VISIBLE : View.GONE, cell.findViewById(R.id.stickerLayout_2).getVisibility());
            assertEquals(mug ? View.GONE : View.VISIBLE, cell.findViewById(R.id.text_re_view_count).getVisibility());
            assertEquals(View.VISIBLE, cell.findViewById(R.id.rating_ll).getVisibility());
        }
    }
}
