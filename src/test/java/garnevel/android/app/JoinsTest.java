/*
 * Checks that screens opened by other screens work end to end in Robolectric, against the server
 * started by AppHost.start. The tests cover a quick-order search result opening product details, a
 * category's subcategory list opening its products, and the notifications inbox with its paging,
 * product link and offline retry. Each started intent is read from the shadow of the activity that
 * started it, and the next screen is built from that same intent, so every hop uses the real
 * extras. openInbox and category are helpers that build the inbox's host and minimal CategoryModel
 * objects.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.activities.SearchProductActivity;
import garnevel.android.app.activities.SubCategoryActivity;
import garnevel.android.app.bridge.AppDetailsBuilder;
import garnevel.android.app.checkout.PullNotificationFragment;
import plobalapps.android.baselib.model.CategoryModel;
import plobalapps.android.baselib.model.ProductModel;

/** The listeners that waited for another part's screen, joined to it. */
@RunWith(RobolectricTestRunner.class)
public class JoinsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void aQuickOrderResultOpensItsProductPage() throws Exception {
        // The container opened for quick order starts SearchProductActivity itself, and that
        // intent is taken and built into the screen.
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, SearchTest.openFromMenu("Quick order")).setup().get();
        Intent started = Shadows.shadowOf(container).getNextStartedActivity();
        SearchProductActivity screen = Robolectric.buildActivity(SearchProductActivity.class, started).setup().visible().get();
        RecyclerView results = screen.findViewById(R.id.search_product_results);
        ((EditText) screen.findViewById(R.id.search_product_input)).setText("candle");
        AppHost.await(10, () -> results.getAdapter().getItemCount() == 2);
        SearchTest.texts(results, R.id.search_product_name);

        results.getChildAt(0).performClick();
        Intent details = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The product reaches the details screen as a parcelable under "TAG", and p3 is the first
        // row's product.
        assertEquals("p3", ((ProductModel) details.getParcelableExtra("TAG")).getProduct_id());
    }

    @Test
    public void aCategoryWithSubCategoriesListsThemAndARowOpensItsProducts() {
        CategoryModel home = category("c-home", "Home");
        CategoryModel kitchen = category("c-kitchen", "Kitchen");
        // With a subcategory added, opening home leads to the subcategory list rather than
        // straight to products.
        home.getSubCategories().add(kitchen);
        // Only built, not set up: openCategory just starts the next screen from it.
        MainActivityContainer from = Robolectric.buildActivity(MainActivityContainer.class).get();
        AppDetailsBuilder.getInstance().openCategory(from, home, null, true, "Home", false);
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), opened.getComponent().getClassName());

        SubCategoryActivity screen = Robolectric.buildActivity(SubCategoryActivity.class, opened).setup().visible().get();
        RecyclerView rows = screen.findViewById(R.id.sub_category_list);
        assertEquals("[Kitchen]", SearchTest.texts(rows, R.id.home_tile_title).toString());
        // The row's click starts ProductActivity with the subcategory's id under "ID".
        rows.getChildAt(0).performClick();
        Intent products = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("c-kitchen", products.getStringExtra("ID"));
    }

    @Test
    public void theInboxListsTheNotificationsAndAProductOneOpensItsPage() throws Exception {
        MainActivityContainer host = openInbox();
        RecyclerView rows = host.findViewById(R.id.recyclerview);
        AppHost.await(10, () -> rows.getAdapter().getItemCount() == 3);
        // The end of the list asks for the next page; the server's empty page keeps what is listed.
        PullNotificationFragment inbox = (PullNotificationFragment) host.getSupportFragmentManager().findFragmentById(R.id.container_content);
        // The next-page request has finished once getLastPage is true and getLoading is false, so
        // the titles checked after this show what the list kept.
        AppHost.await(10, () -> inbox.getLastPage() && !inbox.getLoading());
        assertEquals("[Gifts are in, Back in stock, Our story]", SearchTest.texts(rows, R.id.notification_title).toString());
        // clear_layout holds the error message and retry button, so it is hidden while the list is
        // showing.
        assertEquals(View.GONE, host.findViewById(R.id.clear_layout).getVisibility());

        // Row 1 is "Back in stock", and its product is p2.
        rows.getChildAt(1).performClick();
        Intent details = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("p2", ((ProductModel) details.getParcelableExtra("TAG")).getProduct_id());
    }

    @Test
    public void offlineTheInboxShowsItsErrorAndItsRetryLoadsTheList() throws Exception {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored before the retry.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the inbox take its offline path as it opens.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        MainActivityContainer host = openInbox();
        assertEquals(View.VISIBLE, host.findViewById(R.id.clear_layout).getVisibility());
        assertEquals(context.getString(R.string.check_internet), ((TextView) host.findViewById(R.id.tv_no_notifications_available)).getText().toString());
        Button retry = host.findViewById(R.id.btn_clear_all_notification);
        assertEquals(context.getString(R.string.tryagain), retry.getText().toString());

        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        retry.performClick();
        // Checked right after the click without idling: the retry hides the error at once, before
        // the list has loaded.
        assertEquals(View.GONE, host.findViewById(R.id.clear_layout).getVisibility());
        RecyclerView rows = host.findViewById(R.id.recyclerview);
        AppHost.await(10, () -> rows.getAdapter().getItemCount() == 3);
    }

    /** The inbox, as the menu's Notifications row opens it. */
    private MainActivityContainer openInbox() throws Exception {
        // Same extras the menu's Notifications row would send, naming only the container id.
        Intent intent = new Intent(context, MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("container_id", "CONTAINER_NOTIFICATIONS").toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    /**
     * Returns a fresh category each time; home and kitchen are linked only when a test adds one to
     * the other's subcategory list.
     */
    private CategoryModel category(String id, String name) {
        CategoryModel category = new CategoryModel();
        category.setCategory_id(id);
        category.setCategory_name(name);
        category.setCategoryType(context.getString(R.string.category));
        category.setParent_id("-1");
        return category;
    }
}
