/*
 * Robolectric tests for the cart opened from the drawer's Bag row of MainMenuTypeSeven, covering
 * its coupon dialog, its related-products strips and its checkout step. Before each test, setUp
 * starts the app host, clears any checkout left in SDKUtility, and seeds a cart of one line
 * ("v41", quantity 2), which the bag() helper checks before every test continues. Each test drives
 * the live views and then waits with AppHost.await until the asynchronous result appears. The
 * related-strip test first writes integrations into the server's cart config, so bag() must run
 * after that write.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.checkout.CartFragment;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import standin.StandInServer;

/** The first cart (the drawer's Bag row): its coupon dialog and related strips, the checkout step. */
@RunWith(RobolectricTestRunner.class)
public class CartExtrasTest {

    private Context context;
    /**
     * The server returned by AppHost.start(); only the related-strip test uses it, to edit the
     * cart config it serves.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
        // The SDKUtility instance is obtained with this run's context before its checkout is
        // cleared, so the following null reset acts on this test's instance.
        SDKUtility.getInstance(context);
        SDKUtility.setCheckoutNew(null);
        // Seeds one line, v41 with quantity 2, which bag() later checks for as the text "v41 x 2".
        AppHost.cart("v41", 2);
    }

    @After
    public void tearDown() {
        // Stops the host started in setUp, so the next test starts its own.
        AppHost.stop();
    }

    /** The drawer's Bag row (container "31"): the first cart in place, with its lines. */
    private MainMenuTypeSeven bag() throws Exception {
        // The activity is started with the launch intent from AppHost and taken through setup and
        // visible, so its menu list is laid out and its rows can be clicked.
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        // Finds the adapter position of the row titled "Bag" among the row titles and clicks that
        // row's view; this assumes such a row exists.
        rows.findViewHolderForAdapterPosition(SearchTest.texts(rows, R.id.menu_row_title).indexOf("Bag")).itemView.performClick();
        // Runs the pending main-thread work, such as the fragment transaction, before the frame is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_frame) instanceof CartFragment);
        // Confirms the seeded cart reached the screen before any test goes on.
        assertEquals("v41 x 2", ((TextView) menu.findViewById(R.id.cart_first_lines)).getText().toString());
        return menu;
    }

    @Test
    public void couponDialogRetriesWithoutTheSuffixAndShowsARefusal() throws Exception {
        // Blocks until current() emits its first checkout, so a checkout already exists when the
        // cart screen opens.
        new CheckoutApi(context).current().blockingFirst();
        // Stores "APP" under the mobile-discount key; the coupon logic adds it to the typed code,
        // which is why a plain code is retried.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.tag_mobile_discount), "APP").commit();
        MainMenuTypeSeven host = bag();
        // The cart config turns the coupon row on.
        AppHost.await(() -> host.findViewById(R.id.discount_coupon_field_main).getVisibility() == View.VISIBLE);
        host.findViewById(R.id.cart_first_coupon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout layout = dialog.findViewById(R.id.checkout_code_input_layout);
        EditText input = dialog.findViewById(R.id.checkout_code_input);
        input.setText("NOPE");
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        // A refusal is shown as the input layout's error, and it comes back asynchronously, hence
        // the wait.
        AppHost.await(() -> layout.getError() != null);
        assertEquals(context.getString(R.string.msg_apply_coupon_failure), layout.getError().toString());
        // After a refusal the apply button is enabled again, so the user can try another code in
        // the same dialog.
        assertTrue(dialog.findViewById(R.id.checkout_code_apply).isEnabled());

        // "WELCOME10APP" is refused, "WELCOME10" then applies.
        input.setText("WELCOME10");
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        // On success the dialog closes itself, so its closing marks the end of the apply.
        AppHost.await(() -> !dialog.isShowing());
        // The discount is read from the checkout kept in SDKUtility, not from the screen.
        assertEquals("5.00", SDKUtility.getInstance(context).getCheckoutNew().summaryDetails.totalDiscount.toPlainString());
    }

    @Test
    public void relatedStripShowsTheCollectionAndAnUnknownOneLeaves() throws Exception {
        // Two related-products integrations: "c-gifts" is expected to fill the strip, and "c-none"
        // is the unknown collection whose strip should leave.
        JsonArray integrations = JsonParser.parseString("[{id:'r1',type:'YouMayLike',label:'You may also like',value:'c-gifts'},"
                + "{id:'r2',type:'YouMayLike',label:'Gone',value:'c-none'}]").getAsJsonArray();
        // Must run before bag() opens the cart, because the cart reads this config when it loads.
        server.data().getAsJsonObject("configs").getAsJsonObject("cart").add("integrations", integrations);
        MainMenuTypeSeven host = bag();
        ViewGroup container = host.findViewById(R.id.cart_first_container);
        AppHost.await(() -> container.findViewById(R.id.cart_related_label) != null
                && container.findViewById(R.id.cart_related_products).getVisibility() == View.VISIBLE);
        // Waits until the container reaches its final child count, after the strip for the unknown
        // collection is gone.
        AppHost.await(() -> container.getChildCount() == 9);
        assertEquals("You may also like", ((TextView) container.findViewById(R.id.cart_related_label)).getText().toString());
        RecyclerView list = container.findViewById(R.id.cart_related_list);
        // The strip for "c-gifts" lists three products.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void cartsConfirmedCheckoutStepOpensTheCheckoutPage() throws Exception {
        MainMenuTypeSeven host = bag();
        // Checkout first asks for confirmation; the positive button of that dialog starts the
        // step.
        host.findViewById(R.id.cart_first_checkout).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The checkout step's views appear only after the checkout is set up, hence the wait for
        // its continue button.
        AppHost.await(() -> host.findViewById(R.id.checkout_second_continue) != null);
        assertEquals(context.getString(R.string.payment_name_web),
                ((TextView) host.findViewById(R.id.checkout_second_option)).getText().toString());
        host.findViewById(R.id.checkout_second_continue).performClick();
        ShadowActivity shadow = Shadows.shadowOf(host);
        // The checkout page is started as a new activity, which is recorded by the activity's
        // shadow.
        AppHost.await(() -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        // feature_details is JSON text; its container_id identifies the page that was opened.
        assertEquals("1", new JSONObject(started.getStringExtra("feature_details")).getString("container_id"));
        assertEquals("0", started.getStringExtra("orderId"));
        // The chosen payment option is passed as a Parcelable under the payment-model key.
        PaymentOptionsModel option = started.getParcelableExtra(context.getString(R.string.tag_payment_model));
        assertEquals(context.getString(R.string.others_web), option.getId());
        // The checkout page works on the checkout the step set up with the store.
        assertEquals(1, SDKUtility.getInstance(context).getCheckoutNew().lineItems.size());
    }
}
