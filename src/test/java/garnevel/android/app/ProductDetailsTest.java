/*
 * Robolectric tests for ProductDetailsActivity against product data served for the ids p1, p2, p3
 * and an id that fails to load. open builds the page as a product list would, with a summary model
 * and ID 0. ProductDescriptionTest uses it too, and each test waits for the real title before
 * touching the page. Option values are found as buttons tagged with their value inside
 * pdp_options. Cart, favourites and recent items are read back through AnalyticsTracker and
 * AppSettings. Some tests edit the product_page theme in the server data before opening the page.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.bridge.AppDetailsBuilder;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.common.AppSettings;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/** The product page: loading, options and variants, quantity, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    private Context context;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The page as a product list opens it: the row's summary (no options yet) and ID 0. */
    static ProductDetailsActivity open(String productId) {
        // The summary carries only the id and the title "summary". Loading the full product
        // replaces it with the real title, which is what the tests wait for.
        ProductModel summary = new ProductModel();
        summary.setProduct_id(productId);
        summary.setTitle("summary");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class);
        intent.putExtra("TAG", summary);
        // ID is passed as the int 0.
        intent.putExtra("ID", 0);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().visible().get();
    }


    private static String text(ProductDetailsActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Finds the option button whose view tag equals the value, for example "Sand"; the result is
     * null when no such value is shown.
     */
    private static Button chip(ProductDetailsActivity page, String value) {
        return page.findViewById(R.id.pdp_options).findViewWithTag(value);
    }

    @Test
    public void choosingAllOptionsAddsTheVariantWithItsQuantityToTheCart() throws Exception {
        ProductDetailsActivity page = open("p1");
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Linen Throw"));
        Button add = page.findViewById(R.id.pdp_add_to_cart);

        // Adding before an option is chosen shows "Please select Colour" instead of adding.
        add.performClick();
        assertEquals("Please select Colour", ShadowToast.getTextOfLatestToast());

        chip(page, "Sand").performClick();
        // The prices are checked by suffix, so the currency symbol does not matter.
        assertTrue(text(page, R.id.pdp_price).endsWith("59.00"));
        assertTrue(text(page, R.id.pdp_compare_price).endsWith("69.00"));
        assertEquals("In stock", text(page, R.id.pdp_stock));
        // Plus raises the quantity from the starting 1 to 2.
        page.findViewById(R.id.pdp_quantity_plus).performClick();
        assertEquals("2", text(page, R.id.quantity_edit_value));

        add.performClick();
        // The cart badge updates only after the add completes. The cart then holds one line,
        // variant v11, with quantity 2.
        AppHost.await(15, () -> text(page, R.id.pdp_cart_count).equals("2"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pdp_cart_count).getVisibility());
        ArrayList<ShoppingCartItem> cart = AnalyticsTracker.getInstance(context).getShoppingCartData();
        assertEquals(1, cart.size());
        assertEquals("v11", cart.get(0).getVariant_id());
        assertEquals(2, cart.get(0).getQuantity());
    }

    @Test
    public void anOutOfStockVariantCannotBeAddedAndLaterChoicesAreCleared() throws Exception {
        ProductDetailsActivity page = open("p1");
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Linen Throw"));
        // Slate is expected to be an out-of-stock variant that disables add. Choosing Sand
        // re-enables it and moves the selection from Slate to Sand.
        chip(page, "Slate").performClick();
        Button add = page.findViewById(R.id.pdp_add_to_cart);
        assertEquals("Out of stock", text(page, R.id.pdp_stock));
        assertFalse(add.isEnabled());
        chip(page, "Sand").performClick();
        assertTrue(add.isEnabled());
        assertTrue(chip(page, "Sand").isSelected());
        assertFalse(chip(page, "Slate").isSelected());
    }

    @Test
    public void aHiddenOptionKeepsTheValueTapped() throws Exception {
        // The page's theme names Colour a hidden option, whose first value is chosen for the shopper.
        server.data().getAsJsonObject("configs").getAsJsonObject("product_page")
                .addProperty("theme", "{\"product_basic_info\": {\"hidden_options\": [\"Colour\"]}}");
        // The theme has to be in the server data before open, since the page reads it when it
        // loads.
        ProductDetailsActivity page = open("p1");
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Linen Throw"));
        chip(page, "Slate").performClick();
        assertTrue(chip(page, "Slate").isSelected());
        assertEquals("Out of stock", text(page, R.id.pdp_stock));
    }

    @Test
    public void theFavouriteBoxPutsTheProductOnTheFavouritesPageAndTakesItOff() throws Exception {
        ProductDetailsActivity page = open("p2");
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Stoneware Mug"));
        // Checking the box stores p2 as a favourite. The favourites container, opened with
        // container_id "6", then lists it first.
        page.findViewById(R.id.pdp_favourite).performClick();
        Intent favourites = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Favourites").put("container_id", "6").toString());
        // The controller is kept so the favourites page can be paused and resumed later, when it
        // is expected to refresh its list.
        org.robolectric.android.controller.ActivityController<MainActivityContainer> shown = Robolectric.buildActivity(MainActivityContainer.class, favourites).setup().visible();
        ViewGroup list = shown.get().findViewById(R.id.config_favourites);
        assertEquals("Stoneware Mug", ((TextView) list.getChildAt(0)).getText().toString());

        // A fresh page for p2 shows the box checked, so the favourite is stored outside the
        // activity; unchecking it empties the stored favourites.
        CheckBox again = open("p2").findViewById(R.id.pdp_favourite);
        assertTrue(again.isChecked());
        again.performClick();
        assertEquals(0, AppSettings.getInstance(context).getFavouriteItems().length());
        // Back on the favourites page, it is gone.
        shown.pause().resume();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aViewedProductComesFirstInTheRecentItemsOnce() throws Exception {
        // Viewing p2, p3 and p2 in that order should leave two recent items with p2 first. A
        // repeat view moves the product to the front instead of adding it twice.
        for (String id : new String[]{"p2", "p3", "p2"}) {
            ProductDetailsActivity page = open(id);
            // The expected title is chosen per id: "Stoneware Mug" for p2, "Beeswax Candle"
            // otherwise.
            AppHost.await(15, () -> text(page, R.id.pdp_title).equals(id.equals("p2") ? "Stoneware Mug" : "Beeswax Candle"));
        }
        JSONArray recent = AppSettings.getInstance(RuntimeEnvironment.getApplication()).getRecentItems();
        assertEquals(2, recent.length());
        assertEquals("p2", recent.getJSONObject(0).getString("id"));
        assertEquals("p3", recent.getJSONObject(1).getString("id"));
    }

    @Test
    public void quantityNeverDropsBelowOne() throws Exception {
        ProductDetailsActivity page = open("p3");
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Beeswax Candle"));
        // At quantity 1, minus shows the toast and leaves the value at 1.
        page.findViewById(R.id.pdp_quantity_minus).performClick();
        assertEquals("Quantity can not be less than 1.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(page, R.id.quantity_edit_value));
        ((TextView) page.findViewById(R.id.quantity_edit_value)).setText("");
        page.findViewById(R.id.pdp_quantity_plus).performClick();
        assertEquals("Please enter a quantity.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProductThatFailsToLoadOffersRetryAndClose() throws Exception {
        ProductDetailsActivity page = open("p-missing");
        // Loading "p-missing" is expected to fail and show a dialog whose negative button finishes
        // the page.
        AppHost.await(15, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The product could not be loaded.", Shadows.shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void thumbnailsPageTheImagesAndTheCartButtonOpensTheCart() throws Exception {
        // Setting the image indicator to image_thumbnails hides the dots and shows one thumbnail
        // per image, two for p2.
        server.data().getAsJsonObject("configs").getAsJsonObject("product_page")
                .addProperty("theme", "{\"image_indicator\": {\"layout_id\": \"image_thumbnails\"}}");
        ProductDetailsActivity page = open("p2");
        RecyclerView thumbnails = page.findViewById(R.id.pdp_thumbnails);
        AppHost.await(15, () -> thumbnails.getAdapter() != null && thumbnails.getChildCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.pdp_dots).getVisibility());
        thumbnails.getChildAt(1).performClick();
        // Tapping the second thumbnail moves the pager to index 1, and the counter reads "2/2".
        assertEquals(1, ((ViewPager) page.findViewById(R.id.pdp_image_pager)).getCurrentItem());
        assertEquals("2/2", text(page, R.id.pdp_page_counter));

        // Large is chosen first so the add to cart goes through and the badge reaches "1".
        chip(page, "Large").performClick();
        page.findViewById(R.id.pdp_add_to_cart).performClick();
        AppHost.await(15, () -> text(page, R.id.pdp_cart_count).equals("1"));
        page.findViewById(R.id.pdp_cart_count).performClick();
        Intent cart = Shadows.shadowOf(page).getNextStartedActivity();
        // The cart badge's click is expected to open the container with container_id "2".
        assertEquals("2", new JSONObject(cart.getStringExtra("feature_details")).getString("container_id"));
    }

    @Test
    public void aLinkIntegrationOpensItsPageWithTheProductsHandle() throws Exception {
        ProductDetailsActivity page = open("p2");
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        // The second integration is a link whose page URL is built from the product's handle, here
        // care-stoneware-mug.
        AppHost.await(15, () -> integrations.getChildCount() == 2);
        integrations.getChildAt(1).performClick();
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JSONObject details = new JSONObject(web.getStringExtra("feature_details"));
        assertEquals("http://127.0.0.1:8765/pages/care-stoneware-mug",
                details.getJSONObject("elements_json").getString("webview_url"));
    }

    @Test
    public void aProductLinkOpensTheProductPage() throws Exception {
        // Opening type "products" with id "p2" is how a deep link reaches the product page. The
        // Intent is read from the application's shadow because the start goes through the
        // application context.
        AppDetailsBuilder.getInstance().open(context, "products", "p2", "Deep Link", null);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        AppHost.await(15, () -> text(page, R.id.pdp_title).equals("Stoneware Mug"));
    }
}
