/*
 * Drives the home feature under Robolectric against the server that AppHost.start brings up before
 * each test and AppHost.stop shuts down after it. openHome launches the app and builds
 * MainActivityContainer with home feature details. page walks from the container's
 * FeatureTabsFragment to the HomeFeatureFragment in its content frame. Loading is asynchronous, so
 * each test polls with AppHost.await until tabs, views or adapter counts appear, and calls layOut
 * so the block RecyclerView binds holders it can look up by position. The tests cover the default
 * tab's blocks, a second tab with recently viewed items, and recovery after a failed load.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import standin.StandInServer;

/** The home: its feature's tabs and each tab's blocks (banners, tiles, products, HTML). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set in setUp and set again when the retry test restarts the server; the second test reads
     * the server's product data through data().
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        // Stops whichever server is running at the end, including the one the retry test started
        // after stopping the first.
        AppHost.stop();
    }


    /**
     * Gives the view a concrete size: exactly 800 wide, at most 6000 tall. A RecyclerView binds
     * holders only for positions that fit after a layout pass, so without this
     * findViewHolderForAdapterPosition finds nothing.
     */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        // The height is the measured one, so positions past 6000 pixels get no holder until the
        // list is scrolled and laid out again.
        view.layout(0, 0, 800, view.getMeasuredHeight());
    }

    /**
     * Launches the app through AppHost, then builds the container with a feature_details extra
     * naming the home feature (id f-home, container 8). setup runs it through create, start and
     * resume, and visible attaches its window.
     */
    private MainActivityContainer openHome() throws Exception {
        AppHost.launch();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Home").put("app_feature_id", "f-home")
                        .put("container_id", "8").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, home).setup().visible().get();
    }

    /**
     * The inner lookup can return null while the selected tab's page is not yet attached, which is
     * why the await conditions test page(container) for null before using it.
     */
    private static HomeFeatureFragment page(MainActivityContainer container) {
        FeatureTabsFragment tabs = (FeatureTabsFragment) container.getSupportFragmentManager().findFragmentById(R.id.container_content);
        return (HomeFeatureFragment) tabs.getChildFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void theHomeShowsItsTabsAndTheSelectedTabsBlocks() throws Exception {
        MainActivityContainer container = openHome();
        TabLayout tabs = container.findViewById(R.id.tabs);
        AppHost.await(10, () -> tabs.getTabCount() > 0 && page(container) != null && page(container).getView() != null);
        // Two tabs, the first selected. Five blocks are expected on that tab: banners at position
        // 0, tiles at 2, the kitchen products at 3 and an HTML story at 4.
        assertEquals(2, tabs.getTabCount());
        assertEquals("For you", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        RecyclerView blocks = page(container).getView().findViewById(R.id.home_blocks);
        AppHost.await(10, () -> blocks.getAdapter().getItemCount() > 0);
        assertEquals(5, blocks.getAdapter().getItemCount());
        layOut(blocks);

        // getNextStartedActivity consumes each started intent, so after the second banner click
        // the next read sees only that click: a container whose feature_details carry container_id
        // CONTAINER_CATEGORY.
        ViewPager banners = blocks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_block_pager);
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent gifts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), gifts.getComponent().getClassName());
        assertEquals("c-gifts", gifts.getStringExtra("ID"));
        banners.getChildAt(1).performClick();
        Intent shop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("CONTAINER_CATEGORY", new JSONObject(shop.getStringExtra("feature_details")).getString("container_id"));

        RecyclerView tiles = blocks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_block_list);
        assertEquals(2, tiles.getAdapter().getItemCount());
        RecyclerView kitchen = blocks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.home_block_list);
        // The kitchen row fills by its own load after the block is bound, so its count needs a
        // separate wait before it is checked for one product.
        AppHost.await(10, () -> kitchen.getAdapter().getItemCount() > 0);
        assertEquals(1, kitchen.getAdapter().getItemCount());
        // Position 4 may lie outside the range bound by the first layout, so the list is scrolled
        // and laid out again before its holder is looked up.
        blocks.scrollToPosition(4);
        layOut(blocks);
        WebView story = blocks.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.home_block_web);
        // The HTML block hands its content to the WebView with loadDataWithBaseURL; the wait lasts
        // until the shadow has recorded that call, then the base URL must be the server's about
        // page.
        AppHost.await(10, () -> Shadows.shadowOf(story).getLastLoadDataWithBaseURL() != null);
        assertEquals("http://127.0.0.1:8765/pages/about", Shadows.shadowOf(story).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void aTabShowsItsOwnFeatureAndABlocksTitleOpensItsList() throws Exception {
        MainActivityContainer container = openHome();
        TabLayout tabs = container.findViewById(R.id.tabs);
        AppHost.await(10, () -> tabs.getTabCount() > 0 && page(container) != null);
        // Builds a history of six entries by copying whole product objects from the server data in
        // the order p4, p3, p2, p1, p3, p2. Duplicates are kept, and an id absent from the data
        // adds nothing.
        com.google.gson.JsonArray viewed = new com.google.gson.JsonArray();
        for (String id : new String[]{"p4", "p3", "p2", "p1", "p3", "p2"}) {
            for (com.google.gson.JsonElement product : server.data().getAsJsonArray("products")) {
                if (product.getAsJsonObject().get("id").getAsString().equals(id)) {
                    viewed.add(product);
                }
            }
        }
        // Committed synchronously, so recent_items is already stored when the second tab opens and
        // reads it.
        container.getSharedPreferences(container.getPackageName(), 0).edit().putString("recent_items", viewed.toString()).commit();
        tabs.getTabAt(1).select();
        // Checking featureId keeps the wait from passing on the previous tab's page, which also
        // has a view.
        AppHost.await(10, () -> "f-home-gifts".equals(page(container).featureId) && page(container).getView() != null);
        RecyclerView blocks = page(container).getView().findViewById(R.id.home_blocks);
        AppHost.await(10, () -> blocks.getAdapter().getItemCount() > 0);
        layOut(blocks);
        // The gift banners turn by themselves, their name following the page.
        View autoBlock = blocks.findViewHolderForAdapterPosition(0).itemView;
        ViewPager turning = autoBlock.findViewById(R.id.home_block_autopager);
        android.widget.TextView bannerName = autoBlock.findViewById(R.id.home_block_banner_title);
        assertEquals("For the kitchen", bannerName.getText().toString());
        // No click or swipe happens between the two title checks, so only the block's own timer
        // can move the pager to page 1 and change the title.
        AppHost.await(10, () -> turning.getCurrentItem() == 1);
        assertEquals("For the home", bannerName.getText().toString());

        RecyclerView gifts = blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_block_list);
        AppHost.await(10, () -> gifts.getAdapter().getItemCount() > 0);
        assertEquals(3, gifts.getAdapter().getItemCount());

        // Recently viewed: the last four in the block's row, the others in RecentItemsFragment.
        blocks.scrollToPosition(2);
        layOut(blocks);
        RecyclerView latest = blocks.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.home_block_list);
        // Six history entries split as four in the block's row plus two in the nested
        // RecentItemsFragment under home_recent_more: 4 + 2 = 6.
        assertEquals(4, latest.getAdapter().getItemCount());
        RecentItemsFragment recent = (RecentItemsFragment) page(container).getChildFragmentManager().findFragmentById(R.id.home_recent_more);
        RecyclerView others = recent.getView().findViewById(R.id.recycler_recent_products);
        assertEquals(2, others.getAdapter().getItemCount());

        // The block's title opens its whole list.
        blocks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.home_block_title).performClick();
        // The title of block 1 opens ProductActivity for the same collection as that block,
        // c-gifts.
        Intent list = Shadows.shadowOf(container).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("c-gifts", list.getStringExtra("ID"));

    }

    @Test
    public void aHomeThatCannotLoadShowsRetryWhichLoadsIt() throws Exception {
        MainActivityContainer container = openHome();
        TabLayout tabs = container.findViewById(R.id.tabs);
        AppHost.await(10, () -> tabs.getTabCount() > 0 && page(container) != null && page(container).getView() != null);
        View view = page(container).getView();
        RecyclerView blocks = view.findViewById(R.id.home_blocks);
        AppHost.await(10, () -> blocks.getAdapter().getItemCount() > 0);
        // With the server stopped, refresh makes the page's reload fail, which must show the error
        // panel with the home_unavailable text.
        AppHost.stop();
        page(container).refresh();
        AppHost.await(10, () -> view.findViewById(R.id.home_error).getVisibility() == View.VISIBLE);
        assertEquals(container.getString(R.string.home_unavailable),
                ((android.widget.TextView) view.findViewById(R.id.home_error_text)).getText().toString());
        // A fresh server is started and stored in the field. The retry click must then hide the
        // panel and refill the same RecyclerView with all five blocks.
        server = AppHost.start();
        view.findViewById(R.id.home_retry).performClick();
        AppHost.await(10, () -> view.findViewById(R.id.home_error).getVisibility() == View.GONE && blocks.getAdapter().getItemCount() == 5);
        assertEquals(5, blocks.getAdapter().getItemCount());
    }
}
