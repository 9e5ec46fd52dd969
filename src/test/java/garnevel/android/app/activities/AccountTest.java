/*
 * Exercises the account screens in Robolectric against a local server whose data() JSON holds the
 * customers and their orders, which some tests edit before or during a run. Most tests log in the
 * first stored customer, then open a MainActivityContainer whose container_id picks the screen: my
 * orders, the profile, or favourites. They follow clicks into the order details and track-order
 * activities, building each started screen by hand from the intent Robolectric recorded.
 * Asynchronous results are met with AppHost.await on a condition, and dialogs are read through the
 * shared messageOf helper.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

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
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.service.CustomerLoginRequest;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.common.AppSettings;
import garnevel.android.app.checkout.OrdersFragment;
import plobalapps.android.baselib.listener.ResultListener;
import standin.StandInServer;

/** The profile, my orders, an order's details, cancel, refund and tracking, on the stand-in's customer. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Its data() is edited in place by tests, and the edits show up in what the app loads
     * afterwards.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        // A new app process reads the (empty) stored login.
        SDKUtility.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Sends a login request with empty listeners and returns once the SDK holds a customer, so
     * callers can open account screens or read the customer straight after.
     */
    private void logIn() throws InterruptedException {
        new CustomerLoginRequest(-1, null, RuntimeEnvironment.getApplication(), "maya@example.com", "garnevel1",
                new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFailure(Object error) {
                    }
                }).execute();
        // The request runs off the main thread, so success is judged by the shared customer, not
        // by the listener.
        AppHost.await(15, () -> SDKUtility.getCustomer() != null);
    }

    /**
     * Builds a container whose feature JSON has the fixed name x and the given container_id, which
     * alone picks the screen it hosts.
     */
    private static MainActivityContainer container(String containerId) throws Exception {
        Intent intent = new Intent().putExtra("feature_details",
                new JSONObject().put("feature_name", "x").put("container_id", containerId).toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    /**
     * Returns the text of the dialog's android message view, or an empty string when there is no
     * dialog or no such view, so awaits can call contains or equals on it before any dialog shows.
     */
    static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * The first stored customer, the one logIn uses; the returned Gson object is live, so edits to
     * it change what the server answers.
     */
    private JsonObject storedCustomer() {
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    @Test
    public void myOrdersListTheCustomersOrdersPageByPage() throws Exception {
        logIn();
        MainActivityContainer orders = container("CONTAINER_MY_ORDERS");
        RecyclerView list = orders.findViewById(R.id.al_checkout_recyclerview);
        // The first page has 10 orders and the footer; the end of the list asks for the last one.
        AppHost.await(15, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // The newest order comes first: the 11 orders run from #911 down to #901, so row 0 is
        // #911.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Order #911", ((TextView) first.findViewById(R.id.order_number_text)).getText().toString());
        // Scrolling to position 10, the footer, triggers the request for the next page, which
        // holds only #901 and raises the count from 11 (10 orders plus footer) to 12.
        list.scrollToPosition(10);
        AppHost.await(15, () -> list.getAdapter().getItemCount() == 12);
        // getOrders holds only orders, so index 10 is the eleventh order, #901.
        assertEquals("#901", ((OrdersFragment.OrdersAdapter) list.getAdapter()).getOrders().get(10).title);
    }

    @Test
    public void aRowReboundToAFreeOrderWithNoStatusKeepsNoneOfTheOrderBefore() throws Exception {
        // The second order is free and not yet given a fulfillment status.
        JsonObject free = storedCustomer().getAsJsonArray("orders").get(1).getAsJsonObject();
        // The order is edited before login and before the list opens, so the loaded data already
        // has the change.
        free.addProperty("total_price", "0.00");
        free.remove("fulfillment_status");
        logIn();
        MainActivityContainer orders = container("CONTAINER_MY_ORDERS");
        RecyclerView list = orders.findViewById(R.id.al_checkout_recyclerview);
        AppHost.await(15, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // The first order's row, recycled for the second.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the holder that showed order 0 checks that binding clears old
        // values: a free order shows no total and a missing status shows an empty status, with
        // nothing left over from #911.
        list.getAdapter().bindViewHolder(row, 1);
        assertEquals("Order #910", ((TextView) row.itemView.findViewById(R.id.order_number_text)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.total_price_text)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.status_text)).getText().toString());
    }

    @Test
    public void loggedOutMyOrdersAsksForLoginAndLoadsAfterIt() throws Exception {
        MainActivityContainer orders = container("CONTAINER_MY_ORDERS");
        // With no stored customer the screen starts login at once, before any orders load.
        Intent next = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Logged in there (login = 10), the orders load.
        logIn();
        // receiveResult delivers the result for the same intent, so the container's result handler
        // sees RESULT_OK; logIn runs first so that the customer exists by then.
        Shadows.shadowOf(orders).receiveResult(next, android.app.Activity.RESULT_OK, new Intent().putExtra("login", 10));
        RecyclerView list = orders.findViewById(R.id.al_checkout_recyclerview);
        AppHost.await(15, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
    }

    /**
     * Opens my orders, clicks the order row at the given position, builds the details activity
     * from the intent that click started, and returns once the content is visible and both action
     * buttons exist. Callers must log in first.
     */
    private MyOrdersDetailsActivity details(int row) throws Exception {
        MainActivityContainer orders = container("CONTAINER_MY_ORDERS");
        RecyclerView list = orders.findViewById(R.id.al_checkout_recyclerview);
        AppHost.await(15, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout_order).performClick();
        Intent next = Shadows.shadowOf(orders).getNextStartedActivity();
        MyOrdersDetailsActivity details = Robolectric.buildActivity(MyOrdersDetailsActivity.class, next).setup().visible().get();
        // The cancel test clicks the first of these two action children.
        AppHost.await(15, () -> details.findViewById(R.id.order_details_content).getVisibility() == View.VISIBLE
                && ((ViewGroup) details.findViewById(R.id.order_details_actions)).getChildCount() == 2);
        return details;
    }

    @Test
    public void cancellingAnOrderShowsTheRefundAndCancelsItOnTheStore() throws Exception {
        logIn();
        MyOrdersDetailsActivity details = details(0);
        ViewGroup lines = details.findViewById(R.id.order_details_lines);
        // A line begins with the quantity, ×, the title and the variant; startsWith leaves the
        // rest of the line unchecked.
        assertTrue(((TextView) lines.getChildAt(0)).getText().toString().startsWith("2 × Linen Throw (Sand)"));

        ((ViewGroup) details.findViewById(R.id.order_details_actions)).getChildAt(0).performClick();
        // The first action asks for confirmation with the refund amount; waiting for the word
        // refunded passes over any earlier dialog.
        AppHost.await(15, () -> messageOf(ShadowDialog.getLatestDialog()).contains("refunded"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("You will be refunded USD 124.00.", messageOf(confirm));
        // button1 is the dialog's positive button, which confirms the cancel.
        confirm.findViewById(android.R.id.button1).performClick();
        JsonObject order = storedCustomer().getAsJsonArray("orders").get(0).getAsJsonObject();
        // The server first marks the stored order cancelled, then the app shows the
        // order_cancelled message.
        AppHost.await(15, () -> order.get("cancelled").getAsBoolean());
        AppHost.await(15, () -> messageOf(ShadowDialog.getLatestDialog()).equals(details.getString(R.string.order_cancelled)));
        Intent result = Shadows.shadowOf(details).getResultIntent();
        // The result intent carries the row position, 0 here, under Position; the default -1 would
        // show it was missing.
        assertEquals(0, result.getIntExtra("Position", -1));
    }

    @Test
    public void anOrderTheStoreNoLongerHasShowsTheListsOrderAndTheStoresMessage() throws Exception {
        logIn();
        MainActivityContainer orders = container("CONTAINER_MY_ORDERS");
        RecyclerView list = orders.findViewById(R.id.al_checkout_recyclerview);
        AppHost.await(15, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        // The order is removed after the list has loaded it, so the row still shows #911 while the
        // details request fails.
        storedCustomer().getAsJsonArray("orders").remove(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_order).performClick();
        MyOrdersDetailsActivity details = Robolectric.buildActivity(MyOrdersDetailsActivity.class,
                Shadows.shadowOf(orders).getNextStartedActivity()).setup().visible().get();
        AppHost.await(15, () -> "no such order".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the loading view is hidden and the title keeps the order name #911 from the
        // list.
        assertEquals(View.GONE, details.findViewById(R.id.order_details_loading).getVisibility());
        assertEquals("#911", ((TextView) details.findViewById(R.id.order_details_title)).getText().toString());
    }

    @Test
    public void aShippedOrdersTrackingOpensTheTrackingPage() throws Exception {
        logIn();
        // Row 2 is the order with a shipment.
        MyOrdersDetailsActivity details = details(2);
        ViewGroup shipments = details.findViewById(R.id.order_details_fulfillments);
        // Each shipment shows carrier, number and status, followed by a button that opens its
        // tracking page.
        assertEquals("Parcelway PW909: success", ((TextView) shipments.getChildAt(0)).getText().toString());
        ((Button) shipments.getChildAt(1)).performClick();
        Intent page = Shadows.shadowOf(details).getNextStartedActivity();
        JSONObject feature = new JSONObject(page.getStringExtra("feature_details"));
        // Tracking opens as a container feature with container_id 4 and the URL under
        // elements_json.webview_url.
        assertEquals("4", feature.getString("container_id"));
        assertEquals("http://127.0.0.1:8765/pages/tracking", feature.getJSONObject("elements_json").getString("webview_url"));
    }

    @Test
    public void theProfileEditsTheCustomersNameAndRefusesAnEmptyOne() throws Exception {
        logIn();
        MainActivityContainer profile = container("edit_profile_info");
        // address_text3 holds the first name and spinner holds the email on this screen.
        EditText firstName = profile.findViewById(R.id.address_text3);
        assertEquals("Maya", firstName.getText().toString());
        assertEquals("maya@example.com", ((EditText) profile.findViewById(R.id.spinner)).getText().toString());

        // An empty first name sets a field error and sends nothing, so no dialog appears.
        firstName.setText("");
        profile.findViewById(R.id.rl_edit_profile_info).performClick();
        assertNotNull(firstName.getError());
        assertNull(ShadowDialog.getLatestDialog());

        firstName.setText("Mara");
        profile.findViewById(R.id.rl_edit_profile_info).performClick();
        // Both the server's record and the SDK's customer must change; the second await checks
        // that the app refreshed its own copy.
        AppHost.await(15, () -> "Mara".equals(storedCustomer().get("first_name").getAsString()));
        AppHost.await(15, () -> "Mara".equals(SDKUtility.getCustomer().firstName));
    }

    @Test
    public void trackOrderOpensAShipmentsTrackingPage() throws Exception {
        logIn();
        // Track order needs the logged-in customer; its list gets one child per shipment, 8 in
        // this data.
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class).setup().visible().get();
        ViewGroup shipments = track.findViewById(R.id.track_order_shipments);
        AppHost.await(15, () -> shipments.getChildCount() == 8);
        shipments.getChildAt(0).performClick();
        Intent page = Shadows.shadowOf(track).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8765/pages/tracking",
                new JSONObject(page.getStringExtra("feature_details")).getJSONObject("elements_json").getString("webview_url"));
    }

    @Test
    public void favouritesListWhatWasAddedAndRemoveOne() throws Exception {
        // Four favourites are stored in settings before the screen opens.
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        for (String title : new String[]{"Linen Throw", "Stoneware Mug", "Beeswax Candle", "Oak Board"}) {
            settings.addFavouriteItem(title.toLowerCase(), title);
        }
        MainActivityContainer page = container("6");
        ViewGroup list = page.findViewById(R.id.config_favourites);
        // The screen shows 3 of the 4, newest first, so Oak Board, added last, leads and Linen
        // Throw, added first, is left out.
        assertEquals(3, list.getChildCount());
        assertEquals("Oak Board", ((TextView) list.getChildAt(0)).getText().toString());

        // Removing the third shown item, after the confirm dialog, lets Linen Throw move up into
        // third place.
        list.getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.await(15, () -> ((TextView) list.getChildAt(2)).getText().toString().equals("Linen Throw"));
        assertEquals(3, settings.getFavouriteItems().length());
        // With three favourites left, all of them fit, so the more view is gone.
        assertEquals(View.GONE, page.findViewById(R.id.config_favourites_more).getVisibility());
    }
}
