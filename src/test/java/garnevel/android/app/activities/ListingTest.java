/*
 * Tests the category and product list screens in Robolectric against a local server whose data()
 * JSON holds configs and products, some of them edited per test. Shop screens open as a
 * MainActivityContainer for CONTAINER_CATEGORY after AppHost.launch, and product lists open as a
 * ProductActivity given a collection ID. The tests read the activity's own fields, such as
 * productList, sortBy and hasMorePages, and compare product titles joined by commas. Sorting goes
 * through the sort dialog's listener and filtering through the filter activity's result, while
 * paging and retry depend on the server answering or being stopped.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.model.ProductModel;
import standin.StandInServer;

/** Categories and product lists: the category screen, a category's products, sort and filter. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    /**
     * Reassigned when the retry test starts the server again.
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
     * The collection id goes under the ID extra, the same key the web bridge's openCollection
     * sets.
     */
    private static Intent productList(String collection) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("ID", collection);
    }

    /**
     * Joins titles with commas and no leading comma, so an empty list gives an empty string and
     * the list's order is checked along with its content.
     */
    private static String titles(ArrayList<ProductModel> products) {
        StringBuilder titles = new StringBuilder();
        for (ProductModel product : products) {
            titles.append(titles.length() == 0 ? "" : ",").append(product.getTitle());
        }
        return titles.toString();
    }

    /** The Shop row's page, as the menu opens it. */
    private static MainActivityContainer shop() throws Exception {
        // Runs the launch path before the shop container is built.
        AppHost.launch();
        Intent shop = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Shop").put("app_feature_id", "f-shop")
                        .put("container_id", "CONTAINER_CATEGORY").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, shop).setup().visible().get();
    }

    @Test
    public void theShopShowsItsCategoriesAndATileOpensTheCategorysProducts() throws Exception {
        MainActivityContainer container = shop();
        RecyclerView tiles = container.findViewById(R.id.Recycler);
        AppHost.await(10, () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0);
        // This data has two category tiles: the first opens sub-categories and the second, Gifts,
        // opens a product list.
        assertEquals(2, tiles.getAdapter().getItemCount());
        assertEquals("Shop", container.getTitle().toString());
        // Measuring and laying out the list at 800 wide and up to 2000 high creates its view
        // holders; without a layout, findViewHolderForAdapterPosition returns null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 800, 2000);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("garnevel.android.app.activities.SubCategoryActivity",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        View gifts = tiles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Gifts", ((TextView) gifts.findViewById(R.id.home_tile_title)).getText().toString());
        gifts.performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());

        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, opened).setup().visible().get();
        // Products load asynchronously, so the test waits until the list is no longer empty.
        AppHost.await(10, () -> !list.productList.isEmpty());
        assertEquals("Gifts", list.getTitle().toString());
        // Products keep the collection's order, and the grid has one item per product with no
        // footer.
        assertEquals("Stoneware Mug,Beeswax Candle,E-Gift Card", titles(list.productList));
        RecyclerView grid = list.findViewById(R.id.plp_products);
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void aStoreWithoutCategoriesShowsTheMessage() throws Exception {
        // An empty arrangement array means the store has no categories, so the empty message
        // shows.
        server.data().getAsJsonObject("configs").getAsJsonObject("category_tab").add("arrangement", new com.google.gson.JsonArray());
        MainActivityContainer container = shop();
        TextView message = container.findViewById(R.id.empty_text);
        AppHost.await(10, () -> message.isShown());
        assertEquals(container.getString(R.string.no_category_store), message.getText().toString());
    }

    @Test
    public void aCategoryConfigWithAUrlOpensThatPage() throws Exception {
        com.google.gson.JsonObject tab = server.data().getAsJsonObject("configs").getAsJsonObject("category_tab");
        tab.addProperty("title", "Our shop");
        // A categories object with a url takes the place of the tiles: the shop opens that page as
        // a container 4 feature named after the tab's title.
        tab.add("categories", com.google.gson.JsonParser.parseString("{\"url\": \"http://127.0.0.1:8765/pages/about\"}"));
        JSONObject page = new JSONObject(AppHost.awaitNextActivity(shop()).getStringExtra("feature_details"));
        assertEquals("4", page.getString("container_id"));
        assertEquals("Our shop", page.getString("feature_name"));
        assertEquals("http://127.0.0.1:8765/pages/about", page.getJSONObject("elements_json").getString("webview_url"));
    }

    @Test
    public void sortAndFilterChangeWhatTheStoreSends() throws Exception {
        AppHost.launch();
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, productList("c-all")).setup().visible().get();
        // Both the products and the sort options must load before the sort button is used.
        AppHost.await(10, () -> !list.productList.isEmpty() && !list.sortItems.isEmpty());
        assertEquals("Linen Throw,Stoneware Mug,Beeswax Candle,E-Gift Card", titles(list.productList));

        list.findViewById(R.id.plp_sort).performClick();
        // The listener is built here with the option labels and called as if index 1, price low to
        // high, had been chosen in the dialog the button opened.
        new SortOptionClickListener(list, new CharSequence[]{"Name A-Z", "Price: low to high", "Price: high to low"})
                .onClick(list.sortDialog, 1);
        AppHost.await(10, () -> list.productList.size() == 4);
        // Sorted by price, Linen Throw comes last; sortBy holds the key sent to the store.
        assertEquals("Stoneware Mug,Beeswax Candle,E-Gift Card,Linen Throw", titles(list.productList));
        assertEquals("price-ascending", list.sortBy);

        // Choosing the same order again turns sorting off.
        list.findViewById(R.id.plp_sort).performClick();
        new SortOptionClickListener(list, new CharSequence[]{"Name A-Z", "Price: low to high", "Price: high to low"})
                .onClick(list.sortDialog, 1);
        // -1 means no sort option is selected.
        assertEquals(-1, list.selectedSortIndex);

        list.findViewById(R.id.plp_filter).performClick();
        // Filters open for a result, and the same intent is used below to deliver that result.
        Intent filters = Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity3 filter = Robolectric.buildActivity(FilterActivity3.class, filters).setup().visible().get();
        android.widget.LinearLayout groups = filter.findViewById(R.id.filter_groups);
        AppHost.await(10, () -> groups.getChildCount() > 0);
        View kitchen = null;
        // Searches the filter groups for the one labelled Kitchen.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("Kitchen".equals(((TextView) groups.getChildAt(i)).getText().toString())) {
                kitchen = groups.getChildAt(i);
            }
        }
        kitchen.performClick();
        // A chosen option is marked with the tag selected.
        assertEquals("selected", kitchen.getTag());
        filter.findViewById(R.id.filter_apply).performClick();
        Intent chosen = Shadows.shadowOf(filter).getResultIntent();
        // Chosen filters come back as key:value strings in selected_filters.
        assertEquals("[product_type:Kitchen]", chosen.getStringArrayListExtra("selected_filters").toString());
        Shadows.shadowOf(list).receiveResult(filters, android.app.Activity.RESULT_OK, chosen);
        // With the Kitchen type filter, the store sends only Stoneware Mug.
        AppHost.await(10, () -> list.productList.size() == 1);
        assertEquals("Stoneware Mug", titles(list.productList));
        assertTrue(list.filtersApplied);
    }

    @Test
    public void aListLoadsItsNextPageAtItsEnd() throws Exception {
        AppHost.launch();
        com.google.gson.JsonArray products = server.data().getAsJsonArray("products");
        // Adds eight copies of the second product, p5 to p12, making 12 products: 4 plus 8. At 10
        // per page the first page holds 10 and more pages remain.
        for (int i = 5; i <= 12; i++) {
            com.google.gson.JsonObject copy = products.get(1).deepCopy().getAsJsonObject();
            copy.addProperty("id", "p" + i);
            copy.addProperty("title", "Mug " + i);
            products.add(copy);
        }
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class,
                productList("c-all").putExtra("is_grid_view", false)).setup().visible().get();
        AppHost.await(10, () -> list.productList.size() == 10);
        assertTrue(list.hasMorePages);
        RecyclerView rows = list.findViewById(R.id.plp_products);
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 800, 600);
        assertTrue(rows.findViewHolderForAdapterPosition(0) instanceof ProductActivity.ProductViewHolder);
        // Scrolling to the last loaded row and laying out again reaches the end of the list, which
        // requests the next page; that page holds the last 2 products and ends paging.
        rows.scrollToPosition(9);
        rows.layout(0, 0, 800, 600);
        AppHost.await(10, () -> list.productList.size() == 12);
        assertEquals("Mug 12", list.productList.get(11).getTitle());
        assertEquals(false, list.hasMorePages);
    }

    @Test
    public void anUnreachableStoreShowsTheErrorAndRetryLoadsTheList() throws Exception {
        AppHost.launch();
        // Stopping the server right after launch leaves the list's request with no server to
        // answer it.
        AppHost.stop();
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, productList("c-gifts")).setup().visible().get();
        AppHost.await(10, () -> list.errorLayout.isShown());
        // The error view shows the no_prod_for_category text.
        assertEquals(list.getString(R.string.no_prod_for_category), ((TextView) list.findViewById(R.id.plp_error_text)).getText().toString());

        // A new server is started and kept in the field; retry then loads the three Gifts products
        // and hides the error.
        server = AppHost.start();
        list.findViewById(R.id.plp_retry).performClick();
        AppHost.await(10, () -> list.productList.size() == 3);
        assertEquals(View.GONE, list.errorLayout.getVisibility());
    }
}
