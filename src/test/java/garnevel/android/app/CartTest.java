/*
 * Robolectric tests for the cart feature opened in MainActivityContainer: its lines, the store's
 * totals, quantity edits, removals, coupons, gift cards, the empty and offline states, and the
 * delivery time slot. The openCart helper saves the given lines with ShopifyService.saveCart,
 * opens container "2", and uses settle to wait until a checkout exists or an error shows, and then
 * until the progress overlay hides. Tests read results both from the screen and from the checkout
 * kept in SDKUtility. setUp clears that checkout and AppState.giftCodes, which are static, so a
 * code applied in one test is not seen as already applied in the next. Derived sums in these tests
 * agree: v21 costs 14.50, and since v21×2 plus v31×1 gives 51.00, v31 costs 22.00.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ShoppingCartItem;

/** The cart: its lines and the store's totals, quantities, removal, coupons and gift cards. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private Context context;
    /**
     * The activity opened by openCart; text() and the tests look up their views in it, so openCart
     * must run first.
     */
    private MainActivityContainer cart;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        SDKUtility.setCheckoutNew(null);
        AppState.giftCodes.clear();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ShoppingCartItem line(String variantId, int quantity) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.setVariant_id(variantId);
        item.setQuantity(quantity);
        return item;
    }

    /** The cart feature (container "2"), opened on the cart of the lines given. */
    private RecyclerView openCart(ShoppingCartItem... lines) throws Exception {
        ArrayList<ShoppingCartItem> items = new ArrayList<>();
        for (ShoppingCartItem item : lines) {
            items.add(item);
        }
        // The lines are saved before the activity starts, since the cart screen loads what was
        // saved.
        ShopifyService.saveCart(context, items);
        Intent intent = new Intent(context, MainActivityContainer.class);
        intent.putExtra("feature_details", new JSONObject().put("feature_name", "Cart").put("container_id", "2").toString());
        cart = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        // An empty cart never builds a checkout, so lines.length == 0 ends the wait at once;
        // otherwise the wait ends when a checkout exists or the error panel is visible.
        settle(() -> lines.length == 0 || checkout() != null || cart.findViewById(R.id.cart_error).getVisibility() == View.VISIBLE);
        settle(() -> cart.findViewById(R.id.cart_progress_overlay).getVisibility() == View.GONE);
        return cart.findViewById(R.id.cart_list);
    }

    /** Lets the app work (service messages, requests to the stand-in) until done holds. */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Runs at most 150 rounds, each advancing the main looper by 100 ms and sleeping 10 ms so
        // work on other threads can finish; this is about 15 s of looper time and at least 1.5 s
        // of real time. A wait that runs out does not fail by itself, so the assertion that
        // follows reports the problem.
        for (int step = 0; step < 150 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // One more idle after the condition holds lets the views apply whatever work just
        // finished.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    private Checkout checkout() {
        return SDKUtility.getInstance(context).getCheckoutNew();
    }

    @Test
    public void theCartListsItsLinesWithTheStoresTotals() throws Exception {
        RecyclerView list = openCart(line("v21", 2), line("v31", 1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Subtotal: 51.00", text(R.id.cart_subtotal));
        assertEquals("Total: 55.08", text(R.id.cart_total));
        // A RecyclerView has no child rows until it is measured and laid out; 800 px exact width
        // and up to 2000 px of height are enough for every row to be laid out, so getChildAt can
        // reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 2000);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.cart_line_title);
        // The first row is v21, titled "Stoneware Mug".
        assertEquals("Stoneware Mug", firstTitle.getText().toString());
    }

    @Test
    public void aQuantityEditAndARemovalChangeTheStoresCart() throws Exception {
        RecyclerView list = openCart(line("v21", 2), line("v31", 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(0).findViewById(R.id.cart_line_quantity).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText quantity = editor.findViewById(R.id.edit_quantity_input);
        // An empty quantity is refused with a toast and the editor stays open, so the same input
        // is reused next.
        quantity.setText("");
        editor.findViewById(R.id.edit_quantity_confirm).performClick();
        assertEquals(context.getString(R.string.cart_edit_quantity_empty), ShadowToast.getTextOfLatestToast());
        quantity.setText("3");
        editor.findViewById(R.id.edit_quantity_confirm).performClick();
        // 3 × 14.50 = 43.50 for v21, which the subtotal after the removal confirms.
        settle(() -> checkout().lineItems.get(0).quantity == 3);
        assertEquals(3, checkout().lineItems.get(0).quantity);
        // The cart count sums the quantities: v21×3 plus v31×1 gives 4.
        assertEquals(4, AppState.cartCount);

        // After the edit control is clicked the list is laid out again, so getChildAt(1) reads the
        // current rows before the second row's remove button is clicked.
        cart.findViewById(R.id.container_edit).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(1).findViewById(R.id.cart_line_remove).performClick();
        settle(() -> checkout().lineItems.size() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        // Removing v31 (22.00) leaves only v21×3, so the subtotal is 43.50.
        assertEquals("Subtotal: 43.50", text(R.id.cart_subtotal));
    }

    @Test
    public void aQuantityTheStoreRefusesGoesBack() throws Exception {
        openCart(line("v31", 1));
        RecyclerView list = cart.findViewById(R.id.cart_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 2000);
        list.getChildAt(0).findViewById(R.id.cart_line_quantity).performClick();
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.edit_quantity_input)).setText("50");
        editor.findViewById(R.id.edit_quantity_confirm).performClick();
        settle(() -> "Only 8 left of Beeswax Candle".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the cart count returns to the earlier quantity of 1.
        settle(() -> AppState.cartCount == 1);
        assertEquals(1, AppState.cartCount);
    }

    /** Types code into the cart's coupon or gift-card sheet and applies it; gives the sheet. */
    private Dialog applyCode(int button, String code) throws Exception {
        cart.findViewById(button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.code_input)).setText(code);
        sheet.findViewById(R.id.code_apply).performClick();
        // A successful apply closes the sheet, while a failed one keeps it open with its progress
        // hidden, so the wait ends on either outcome.
        settle(() -> sheet.findViewById(R.id.code_progress).getVisibility() == View.GONE || !sheet.isShowing());
        settle(() -> cart.findViewById(R.id.cart_progress_overlay).getVisibility() == View.GONE);
        return sheet;
    }

    private static String error(Dialog sheet) {
        CharSequence error = ((TextInputLayout) sheet.findViewById(R.id.code_input_layout)).getError();
        // A missing error is turned into "", so comparing it to an expected message never fails
        // with a null.
        return error == null ? "" : error.toString();
    }

    @Test
    public void aValidCouponLowersTheTotalAndAnUnknownOneShowsItsError() throws Exception {
        openCart(line("v21", 2), line("v31", 1));
        Dialog unknown = applyCode(R.id.cart_coupon_button, "NOSUCHCODE");
        assertEquals(context.getString(R.string.msg_apply_coupon_failure), error(unknown));
        // An unknown code leaves the sheet open with its error, so it is dismissed before the next
        // apply opens a new sheet.
        assertTrue(unknown.isShowing());
        unknown.dismiss();

        Dialog valid = applyCode(R.id.cart_coupon_button, "WELCOME10");
        assertFalse(valid.isShowing());
        assertEquals("Discount (WELCOME10): -5.10", text(R.id.cart_discount));
        assertEquals("Total: 49.57", text(R.id.cart_total));
    }

    @Test
    public void aGiftCardAppliesOnceAndASecondTimeIsRefused() throws Exception {
        openCart(line("v21", 2), line("v31", 1));
        Dialog first = applyCode(R.id.cart_gift_button, "GIFT-2024-AB");
        assertFalse(first.isShowing());
        assertEquals("Gift cards: -30.00", text(R.id.cart_gift_cards));
        // The gift card takes exactly 30.00 off the total: 55.08 - 30.00 = 25.08.
        assertEquals("Total: 25.08", text(R.id.cart_total));

        Dialog second = applyCode(R.id.cart_gift_button, "GIFT-2024-AB");
        // The same code a second time is refused with the already-applied message.
        assertEquals(context.getString(R.string.gift_card_already_applied), error(second));

        Dialog empty = applyCode(R.id.cart_gift_button, "GIFT-EMPTY-00");
        assertEquals(context.getString(R.string.offer_invalid_gift), error(empty));
    }

    @Test
    public void anEmptyCartShowsItsMessage() throws Exception {
        // With no lines, openCart's first wait ends at once and no checkout is built.
        openCart();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty).getVisibility());
        assertEquals(context.getString(R.string.cart_empty_message), text(R.id.cart_empty));
        assertEquals(View.GONE, cart.findViewById(R.id.cart_content).getVisibility());
    }

    @Test
    public void offlineTheCartShowsItsErrorWithARetry() throws Exception {
        // The current network info is kept so it can be restored before the retry.
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the cart shows its error without building a checkout.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        openCart(line("v21", 1));
        assertEquals(null, checkout());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_error).getVisibility());
        assertEquals(context.getString(R.string.check_internet), text(R.id.cart_error_message));

        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        cart.findViewById(R.id.cart_retry).performClick();
        // The retry builds the checkout once the network is back; the subtotal 14.50 is v21×1.
        settle(() -> checkout() != null);
        settle(() -> cart.findViewById(R.id.cart_progress_overlay).getVisibility() == View.GONE);
        assertEquals(View.GONE, cart.findViewById(R.id.cart_error).getVisibility());
        assertEquals("Subtotal: 14.50", text(R.id.cart_subtotal));
    }

    @Test
    public void aDeliveryTimeSlotIsChosenOnTheCartPage() throws Exception {
        openCart(line("v21", 1));
        EditText slot = cart.findViewById(R.id.checkout_time_slot_input);
        slot.performClick();
        android.app.AlertDialog slots = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second entry (position 1) of the slot list, which fills the field with
        // "12:00-15:00" and closes the dialog.
        slots.getListView().performItemClick(null, 1, 1);
        assertEquals("12:00-15:00", slot.getText().toString());
        assertFalse(slots.isShowing());
    }
}
