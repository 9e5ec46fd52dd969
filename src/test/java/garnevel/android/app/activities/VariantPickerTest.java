package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.checkout.HomeFeatureFragment;
import garnevel.android.app.checkout.FeatureTabsFragment;
import garnevel.android.app.checkout.VariantPickerDialog;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.StoreConfigModel;
import standin.StandInServer;

/** Quick add from a list: the variant picker sheet, choosing a value, and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class VariantPickerTest {

    /**
     * Set by setUp and used only where a test must change the server's catalogue data before the
     * app loads it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        // The store's setting that options depend on each other: the picker matches the variant.
        AppState.setStoreConfig(new Gson().fromJson("{\"dependant_product_options\":true}", StoreConfigModel.class));
    }

    /**
     * AppState is static, so the store config is put back to a default-constructed model here;
     * otherwise the dependent-options setting would leak into later tests in the same process.
     */
    @After
    public void tearDown() {
        AppState.setStoreConfig(new StoreConfigModel());
        AppHost.stop();
    }

    /**
     * Searches only the activity's top-level fragments, not child fragment managers, and returns
     * the first VariantPickerDialog, or null while none is attached.
     */
    private static VariantPickerDialog picker(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VariantPickerDialog) {
                return (VariantPickerDialog) fragment;
            }
        }
        return null;
    }

    /** Waits for the screen's picker to draw its options, adds its variant; gives the cart's line. */
    private static String addFromPicker(FragmentActivity screen) throws Exception {
        // The add button is pressed only once the options container has at least one child,
        // because a click before the options are drawn would run against a half-built sheet.
        AppHost.await(() -> picker(screen) != null && picker(screen).getView() != null
                && ((ViewGroup) picker(screen).getView().findViewById(R.id.options_container)).getChildCount() > 0);
        picker(screen).getView().findViewById(R.id.btn_add_to_cart).performClick();
        // The cart is read through AnalyticsTracker and polled until it is non-empty; the first
        // line is taken as the added one, which holds because each test starts from a fresh host.
        AppHost.await(() -> !AnalyticsTracker.getInstance(screen).getShoppingCartData().isEmpty());
        return AnalyticsTracker.getInstance(screen).getShoppingCartData().get(0).getVariant_id();
    }

    /**
     * Measures at exactly 800 px wide and up to 6000 px high, then lays out at the measured
     * height. Without a layout pass a RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition returns null.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 800, view.getMeasuredHeight());
    }

    /**
     * Launches the app host first, then opens the container with a feature_details JSON string
     * holding the name, a fixed app_feature_id and the container id; visible() attaches the window
     * so clicks and layout work.
     */
    private static MainActivityContainer container(String name, String containerId) throws Exception {
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class).putExtra("feature_details",
                new JSONObject().put("feature_name", name).put("app_feature_id", "f-home").put("container_id", containerId).toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    @Test
    public void quickAddOpensThePickerAsksForAnUnchosenOptionAndAddsTheChosenVariant() throws Exception {
        // The mug comes in two glazes too: Small/Blue (v21) and Large/Green (v22).
        com.google.gson.JsonObject mug = server.data().getAsJsonArray("products").get(1).getAsJsonObject();
        // The catalogue is edited in place before AppHost.launch, so the list and the picker both
        // load the two-option mug. The Glaze option is appended as the second option, matching
        // option2 on each variant.
        mug.getAsJsonArray("options").add(new Gson().fromJson("{\"name\":\"Glaze\",\"values\":[\"Blue\",\"Green\"]}", com.google.gson.JsonObject.class));
        mug.getAsJsonArray("variants").get(0).getAsJsonObject().addProperty("option2", "Blue");
        mug.getAsJsonArray("variants").get(1).getAsJsonObject().addProperty("option2", "Green");
        // Launch comes after the data edits so that the app's first fetch already sees the Glaze
        // option.
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("ID", "c-all").putExtra("is_grid_view", false);
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, intent).setup().visible().get();
        // The "c-all" collection, shown as a list rather than a grid, holds four products; the row
        // at adapter position 1 is the mug whose quick add is tapped.
        AppHost.await(() -> list.productList.size() == 4);
        RecyclerView rows = list.findViewById(R.id.plp_products);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.product_row_quick_add).performClick();

        // Exactly two option groups, Size and Glaze, mean the picker has drawn the edited product,
        // not a cached one.
        AppHost.await(() -> picker(list) != null && picker(list).getView() != null
                && ((ViewGroup) picker(list).getView().findViewById(R.id.options_container)).getChildCount() == 2);
        // By the time the options are drawn, the progress dialog shown while the product loads
        // must already be dismissed.
        assertFalse(list.progressDialog.isShowing());
        View sheet = picker(list).getView();
        assertEquals("Stoneware Mug", ((TextView) sheet.findViewById(R.id.txt_product_title)).getText().toString());
        // The sheet opens on the first variant's values, so the summary reads "Small | Blue", the
        // two option values joined with " | ".
        assertEquals("Small | Blue", ((TextView) sheet.findViewById(R.id.txt_variant_options)).getText().toString());

        // A new size clears the glaze: adding then asks for it.
        sheet.findViewWithTag("Large").performClick();
        sheet.findViewById(R.id.btn_add_to_cart).performClick();
        // The toast is the please_select string followed directly by the missing option's name,
        // here "Glaze".
        assertEquals(list.getString(R.string.please_select) + "Glaze", ShadowToast.getTextOfLatestToast());
        sheet.findViewWithTag("Green").performClick();
        assertEquals("Large | Green", ((TextView) sheet.findViewById(R.id.txt_variant_options)).getText().toString());
        sheet.findViewById(R.id.btn_add_to_cart).performClick();

        AppHost.await(() -> !AnalyticsTracker.getInstance(list).getShoppingCartData().isEmpty());
        // Large with Green matches only the second variant, v22, so this proves the picker
        // resolved the chosen values to a variant.
        assertEquals("v22", AnalyticsTracker.getInstance(list).getShoppingCartData().get(0).getVariant_id());
    }

    @Test
    public void aSearchResultsQuickAddAddsThePickersVariant() throws Exception {
        // The search results page is opened through the container with the CONTAINER_SEARCH id;
        // typing "mug" is enough to start the query.
        MainActivityContainer screen = container("Search", "CONTAINER_SEARCH");
        RecyclerView results = screen.findViewById(R.id.search_results);
        ((EditText) screen.findViewById(R.id.search_input)).setText("mug");
        AppHost.await(() -> results.getAdapter().getItemCount() == 1);
        layOut(results);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_result_quick_add).performClick();
        // No option is changed, so the picker adds its initial variant, v21, the mug's first.
        assertEquals("v21", addFromPicker(screen));
    }

    @Test
    public void aHomeProductRowsQuickAddAddsThePickersVariant() throws Exception {
        // The home feature sits inside a FeatureTabsFragment, so the wait checks two levels: the
        // container's fragment and then its child in R.id.content.
        MainActivityContainer home = container("Home", "8");
        AppHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.container_content) != null
                && ((FeatureTabsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_content))
                .getChildFragmentManager().findFragmentById(R.id.content) instanceof HomeFeatureFragment);
        View page = ((FeatureTabsFragment) home.getSupportFragmentManager().findFragmentById(R.id.container_content))
                .getChildFragmentManager().findFragmentById(R.id.content).getView();
        RecyclerView blocks = page.findViewById(R.id.home_blocks);
        // The product block used here is the one at adapter position 3, so the wait needs more
        // than three blocks before the outer list is laid out.
        AppHost.await(() -> blocks.getAdapter().getItemCount() > 3);
        layOut(blocks);
        RecyclerView kitchen = blocks.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.home_block_list);
        AppHost.await(() -> kitchen.getAdapter().getItemCount() == 1);
        // The nested list is a separate RecyclerView and needs its own layout pass before its
        // row's quick add button exists.
        layOut(kitchen);
        kitchen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.home_product_quick_add).performClick();
        assertEquals("v21", addFromPicker(home));
    }

    @Test
    public void aQuickOrderResultOfSeveralVariantsOffersItsOptionsFirst() throws Exception {
        AppHost.launch();
        // The quick order screen is a standalone SearchProductActivity, not a container feature,
        // and its "mug" search returns two rows.
        SearchProductActivity screen = Robolectric.buildActivity(SearchProductActivity.class).setup().visible().get();
        RecyclerView results = screen.findViewById(R.id.search_product_results);
        ((EditText) screen.findViewById(R.id.search_product_input)).setText("mug");
        AppHost.await(() -> results.getAdapter().getItemCount() == 2);
        layOut(results);
        // getChildAt(0) takes the first attached row view after layout rather than going through a
        // view holder lookup.
        results.getChildAt(0).findViewById(R.id.search_product_add).performClick();
        // The options picker follows the progress dialog, once the full product is in.
        AppHost.await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        // The positive button accepts the options as preselected, so the first variant, v21, goes
        // to the cart.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(() -> !AnalyticsTracker.getInstance(screen).getShoppingCartData().isEmpty());
        assertEquals("v21", AnalyticsTracker.getInstance(screen).getShoppingCartData().get(0).getVariant_id());
    }

    @Test
    public void aFavouritesQuickAddAddsThePickersVariant() throws Exception {
        // The mug, p2, is saved as a favourite before the page opens, so the favourites list has
        // it as its first child.
        plobalapps.android.baselib.common.AppSettings.getInstance(RuntimeEnvironment.getApplication()).addFavouriteItem("p2", "Stoneware Mug");
        MainActivityContainer page = container("Favourites", "6");
        ((ViewGroup) page.findViewById(R.id.config_favourites)).getChildAt(0).performClick();
        // android.R.id.button3 is the neutral button of the dialog the row opens; pressing it
        // leads to the variant picker that addFromPicker then drives.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        assertEquals("v21", addFromPicker(page));
    }
}
