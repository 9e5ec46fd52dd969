/*
 * Exercises the app's search screens against a catalogue served locally: the container search
 * reached from the menu, the quick-order screen and the visual search screen. Tests reach each
 * screen through openFromMenu, which drives the main menu and returns the Intent it started, and
 * then build the target activity from that Intent. The static helpers are package-visible and
 * shared. texts forces a layout, which is also how tests make a paged list reach its last row and
 * ask for the next page. addLinenProducts edits the server's data in place, so it must run before
 * the screen queries the catalogue.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.SearchProductActivity;
import garnevel.android.app.activities.SearchProductNewActivity;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import standin.StandInServer;

/** The search screens against the stand-in's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The server returned by AppHost.start. Tests edit its JSON data directly to grow the
     * catalogue.
     */
    private StandInServer server;
    /**
     * The application context, used to read the camera preference and the analytics cart.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }


    /** The texts of the list's rows' views with that id, after laying the list out. */
    static List<String> texts(RecyclerView list, int id) {
        // Measures the list exactly 800 wide and at most 20000 tall, so every bound row becomes an
        // attached child. An unlaid RecyclerView has no children to read. Laying out also scrolls
        // a paged list to its end, which triggers loading.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            // A row without that id, such as a footer, yields an empty string, so each index still
            // matches the child position. For example, "[Beeswax Candle, ]" is a product row
            // followed by a row without a name.
            texts.add(text == null ? "" : text.getText().toString());
        }
        return texts;
    }

    /** Adds copies of the first product, titled "Linen <n>", to the stand-in's catalogue. */
    static void addLinenProducts(StandInServer server, int count) {
        // Uses the server's live products array, so every later request sees the added copies.
        JsonArray products = server.data().getAsJsonArray("products");
        for (int i = 1; i <= count; i++) {
            // deepCopy keeps each copy independent of the first product and of the other copies,
            // and only id and title are overwritten. With a count of 7 this gives ids px1 to px7
            // and titles "Linen 1" to "Linen 7".
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", "px" + i);
            copy.addProperty("title", "Linen " + i);
            products.add(copy);
        }
    }

    /** The menu's Search row, opened as the shopper does: the container with the search screen. */
    private MainActivityContainer openSearchFromMenu() throws Exception {
        Intent page = openFromMenu("Search");
        // The feature_details extra is a JSON string. Its container_id tells MainActivityContainer
        // which screen to host, and for this row that is the search screen.
        assertEquals("CONTAINER_SEARCH", new JSONObject(page.getStringExtra("feature_details")).getString("container_id"));
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, page).setup().visible().get();
        // Waiting for the keywords ensures the search screen has finished its initial load before
        // a test types into it.
        keywords(container);
        return container;
    }

    @Test
    public void theSearchRowFindsProductsByATypedQueryAndSaysWhenNothingMatches() throws Exception {
        MainActivityContainer screen = openSearchFromMenu();
        EditText field = screen.findViewById(R.id.search_input);
        RecyclerView results = screen.findViewById(R.id.search_results);

        // Each setText runs a search, and await polls until the adapter reaches the expected
        // count.
        field.setText("mug");
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_results_layout).getVisibility());
        assertEquals("[Stoneware Mug]", texts(results, R.id.search_result_title).toString());
        // Only the amount at the end of the price is checked, not the currency text before it.
        assertTrue(texts(results, R.id.search_result_price).get(0).endsWith("14.50"));

        field.setText("teapot");
        // A query with no match shows the no-result view and hides the results layout. The adapter
        // is left with zero items.
        AppHost.await(10, () -> screen.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.search_results_layout).getVisibility());
    }

    @Test
    public void aSuggestedKeywordSearchesAndTheListLoadsItsNextPageAtTheEnd() throws Exception {
        // The seven added copies make a query for "Linen" return more than one page.
        addLinenProducts(server, 7);
        MainActivityContainer screen = openSearchFromMenu();
        RecyclerView results = screen.findViewById(R.id.search_results);
        // The first suggested keyword reads "Linen". Clicking it copies the keyword into the field
        // and runs the search.
        View linen = keywords(screen).getChildAt(0);
        assertEquals("Linen", ((TextView) linen).getText().toString());

        linen.performClick();
        assertEquals("Linen", ((EditText) screen.findViewById(R.id.search_input)).getText().toString());
        // The first page holds six results. Laying it out reaches the last row, and the next page
        // brings the count to eight.
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 6);
        // Laid out, the list shows its last row: the next page is asked for.
        texts(results, R.id.search_result_title);
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_list_message).getVisibility());
    }

    @Test
    public void refusingTheCameraKeepsItsPermissionOff() throws Exception {
        MainActivityContainer screen = openSearchFromMenu();
        // Clicking the camera asks for the camera permission. Robolectric shows no system prompt,
        // so the denial is delivered straight to the hosted fragment with request code 2.
        screen.findViewById(R.id.search_camera).performClick();
        Fragment search = screen.getSupportFragmentManager().findFragmentById(R.id.container_content);
        search.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button of the dialog that follows the denial must store
        // has_camera_permission as false. Reading it with a default of true makes a missing key
        // fail the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("has_camera_permission", true));
    }

    /** The drawer's row with that title, pressed: the screen it starts. */
    static Intent openFromMenu(String title) throws Exception {
        // Builds the main menu from the launch Intent that AppHost.launch gives.
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        // texts lays the menu out first, so the row's view holder exists at the index found for
        // the title.
        rows.findViewHolderForAdapterPosition(texts(rows, R.id.menu_row_title).indexOf(title)).itemView.performClick();
        return Shadows.shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void quickOrderFindsProductsPagesAndSetsAResultsCartQuantity() throws Exception {
        addLinenProducts(server, 7);
        // The container started by the quick-order row starts another activity and finishes
        // itself.
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, openFromMenu("Quick order")).setup().get();
        Intent started = Shadows.shadowOf(container).getNextStartedActivity();
        assertTrue(container.isFinishing());
        // The manifest declares it, so the device opens it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        SearchProductActivity screen = Robolectric.buildActivity(SearchProductActivity.class, started).setup().visible().get();
        EditText field = screen.findViewById(R.id.search_product_input);
        RecyclerView results = screen.findViewById(R.id.search_product_results);

        field.setText("linen");
        // Seven linen matches arrive first, and laying out the last row loads two more, giving
        // nine.
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 7);
        texts(results, R.id.search_product_name);
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 9);

        field.setText("teapot");
        AppHost.await(10, () -> screen.findViewById(R.id.search_product_empty).getVisibility() == View.VISIBLE);

        field.setText("candle");
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 2);
        // A query for "candle" gives a product row and a second row without a name, which texts
        // reports as empty.
        assertEquals("[Beeswax Candle, ]", texts(results, R.id.search_product_name).toString());
        TextView quantity = results.getChildAt(0).findViewById(R.id.search_product_quantity);
        assertEquals("0", quantity.getText().toString());
        // Tapping the quantity opens a dialog for typing an amount. Typing 3 and pressing OK sets
        // the cart line, and the row then shows 3.
        quantity.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.quantity_edit_value)).setText("3");
        dialog.findViewById(R.id.ok_button).performClick();
        AppHost.await(10, () -> "3".equals(texts(results, R.id.search_product_quantity).get(0)));

        // Minus lowers the quantity by one, from 3 to 2. The analytics tracker's cart shows the
        // same quantity.
        results.getChildAt(0).findViewById(R.id.search_product_minus).performClick();
        AppHost.await(10, () -> "2".equals(texts(results, R.id.search_product_quantity).get(0)));
        assertEquals(2, AnalyticsTracker.getInstance(context).getShoppingCartData().get(0).getQuantity());

        // An empty quantity is refused and the dialog stays; 0 takes the line out of the cart.
        results.getChildAt(0).findViewById(R.id.search_product_quantity).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.quantity_edit_value)).setText("");
        again.findViewById(R.id.ok_button).performClick();
        // Pressing OK with an empty value shows the cart_edit_quantity_empty toast and leaves the
        // dialog open.
        assertEquals(context.getString(R.string.cart_edit_quantity_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
        ((EditText) again.findViewById(R.id.quantity_edit_value)).setText("0");
        again.findViewById(R.id.ok_button).performClick();
        // A quantity of 0 removes the line, so the tracker's cart becomes empty and the row shows
        // 0.
        AppHost.await(10, () -> AnalyticsTracker.getInstance(context).getShoppingCartData().isEmpty());
        assertEquals("0", texts(results, R.id.search_product_quantity).get(0));

        // Add on a row at 0 puts one item back in the cart.
        results.getChildAt(0).findViewById(R.id.search_product_add).performClick();
        AppHost.await(10, () -> "1".equals(texts(results, R.id.search_product_quantity).get(0)));
    }

    @Test
    public void visualSearchOffersPopularProductsPagesKeepsRecentSearchesAndShowsAFailedSearch() throws Exception {
        addLinenProducts(server, 7);
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, openFromMenu("Visual search")).setup().get();
        SearchProductNewActivity screen = Robolectric.buildActivity(SearchProductNewActivity.class,
                Shadows.shadowOf(container).getNextStartedActivity()).setup().visible().get();
        ViewGroup offered = screen.findViewById(R.id.search_new_recent);
        // Before any search, the recent area offers a single popular product.
        AppHost.await(10, () -> offered.getChildCount() == 1);
        assertEquals("Beeswax Candle", ((TextView) offered.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_new_camera).getVisibility());

        EditText field = screen.findViewById(R.id.search_new_input);
        RecyclerView results = screen.findViewById(R.id.search_new_results);
        field.setText("linen");
        // Six linen results first, then eight once the laid-out list reaches its end, with the
        // footer shown.
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 6);
        texts(results, R.id.search_result_title);
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 8);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_new_footer).getVisibility());
        // The query just searched, "linen", becomes the first entry of the recent area.
        assertEquals("linen", ((TextView) offered.getChildAt(0)).getText().toString());

        field.setText("teapot");
        AppHost.await(10, () -> screen.findViewById(R.id.search_new_no_result).getVisibility() == View.VISIBLE);

        // Stopping the server in the middle of the test makes the next query fail, so the screen
        // shows its error view.
        AppHost.stop();
        field.setText("mug");
        AppHost.await(10, () -> screen.findViewById(R.id.search_new_error).getVisibility() == View.VISIBLE);

        // The same camera denial as in the container test, here delivered to the activity's own
        // callback.
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(context.getSharedPreferences(context.getPackageName(), 0).getBoolean("has_camera_permission", true));
    }

    /** Waits for the search screen's suggested keywords (three, then the config's one category). */
    static ViewGroup keywords(Activity screen) throws InterruptedException {
        ViewGroup keywords = screen.findViewById(R.id.search_keywords);
        // The field holds four children: three keywords and one category.
        AppHost.await(10, () -> keywords.getChildCount() == 4);
        return keywords;
    }
}
