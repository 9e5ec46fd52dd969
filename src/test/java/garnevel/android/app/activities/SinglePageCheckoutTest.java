/*
 * Drives SinglePageCheckoutActivity for a cart of two mugs (variant v21) against the server from
 * AppHost.start(). It covers addresses, shipping rates, coupon and gift-card codes, the cart list,
 * placing the order, card payment and the login and guest flows. setUp saves the cart through
 * ShopifyService, clears the checkout kept in SDKUtility and opens the page for the others_web
 * option, waiting until its main progress bar hides. Helpers find the page's sheets as the last
 * fragment in its fragment manager, fill the address form by field hints, and run the main looper
 * in rounds until a condition holds. Results between activities are passed by hand with
 * receiveResult because each activity is built separately.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.checkout.AddressListDialog;
import garnevel.android.app.checkout.CartReviewFragment;
import garnevel.android.app.checkout.CreditCardSheet;
import garnevel.android.app.checkout.AddressFormDialog;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/** The single-page checkout against the stand-in's store: a cart of two mugs. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageCheckoutTest {

    /**
     * The page under test; open replaces it, so a test that calls open again works on the new
     * page.
     */
    private SinglePageCheckoutActivity checkout;
    /**
     * Kept so tests can add data to the server before acting, such as a customer's saved address.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        ShoppingCartItem mugs = new ShoppingCartItem();
        mugs.setVariant_id("v21");
        mugs.setQuantity(2);
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        cart.add(mugs);
        // Saves one cart line of quantity two, shown later as "2 × Stoneware Mug".
        ShopifyService.saveCart(RuntimeEnvironment.getApplication(), cart);
        // Clears the checkout a previous test left in SDKUtility so this page creates its own.
        SDKUtility.setCheckoutNew(null);
        open("others_web");
    }

    /** The page as the payment options open it (PaymentOptionClickListener) for request 300, with the option of this id. */
    private void open(String option) throws InterruptedException {
        PaymentOptionsModel model = new PaymentOptionsModel();
        model.setId(option);
        // 29f is the amount the page is opened with, matching the 29.00 the totals show before
        // shipping.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageCheckoutActivity.class)
                .putExtra("payment_amount", 29f).putExtra("payment_option_selected", model);
        checkout = Robolectric.buildActivity(SinglePageCheckoutActivity.class, intent).setup().get();
        // The page loads its checkout asynchronously; once the main progress bar hides, the page
        // is ready for clicks.
        idleUntil(() -> checkout.binding.progressBarMain.getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round runs looper tasks due within 50 ms and sleeps 10 ms so background replies can
        // arrive. It gives up silently after 300 rounds and leaves the check to the assertion that
        // follows.
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static AlertDialog dialog() {
        // The latest alert dialog any code showed, whether a confirmation or a code-entry dialog.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private <T extends Fragment> T sheet(Class<T> type) throws InterruptedException {
        // Waits until the last fragment is of the type, is attached and not being removed, and has
        // a view, so callers can search its views at once. last() may be null, which isInstance
        // rejects.
        idleUntil(() -> type.isInstance(last()) && last().isAdded() && !last().isRemoving() && last().getView() != null);
        return type.cast(last());
    }

    private Fragment last() {
        List<Fragment> shown = checkout.getSupportFragmentManager().getFragments();
        // Null when no fragment is shown.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** The form's text field of this label. */
    private static EditText field(AddressFormDialog form, String label) {
        // Each row of the form holds one input; rows are matched by the input's hint, not by
        // position.
        ViewGroup rows = form.getView().findViewById(R.id.address_form);
        for (int i = 0; i < rows.getChildCount(); i++) {
            EditText input = rows.getChildAt(i).findViewById(R.id.form_field_input);
            if (label.contentEquals(input.getHint())) {
                return input;
            }
        }
        // Fails the test, naming the missing label.
        throw new AssertionError(label);
    }

    private static RecyclerView laidOut(RecyclerView rows) {
        // Measures at 800 px wide and at most 2000 px high, then lays out so the RecyclerView
        // attaches its rows and getChildAt can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 800, 2000);
        return rows;
    }

    /** The page's address form (AddressFormDialog), from its address row. */
    private AddressFormDialog addressForm() throws InterruptedException {
        // The address row opens the form when no address is chosen; the form builds its rows after
        // it opens, so the helper waits for at least one.
        checkout.binding.addressText.performClick();
        AddressFormDialog form = sheet(AddressFormDialog.class);
        idleUntil(() -> ((ViewGroup) form.getView().findViewById(R.id.address_form)).getChildCount() > 0);
        return form;
    }

    private void addAddress() throws InterruptedException {
        save(addressForm());
    }

    /** A guest's address in the United States (the form's first country) on the address form; its rates load. */
    private void save(AddressFormDialog form) throws InterruptedException {
        // The e-mail field is asked only of a guest whose e-mail is unknown; other callers use
        // saveWithoutEmail.
        field(form, "E-mail").setText("ann@example.com");
        saveWithoutEmail(form);
    }

    /** The address on a form that asks no e-mail (the guest's is known); its rates load. */
    private void saveWithoutEmail(AddressFormDialog form) throws InterruptedException {
        // The state is left at the spinner's selection, California, and the country at the form's
        // first, United States.
        String[][] values = {{"First name", "Ann"}, {"Last name", "Lee"},
                {"Address", "1 Main St"}, {"City", "Springfield"}, {"Postal code", "62701"}};
        for (String[] value : values) {
            field(form, value[0]).setText(value[1]);
        }
        form.getView().findViewById(R.id.address_save).performClick();
        // Saving sends the address and loads rates; the helper returns once the selected rate
        // reads Standard.
        idleUntil(() -> "Standard".contentEquals(checkout.binding.shippingSelectedRateTextview.getText()));
    }

    private void applyCode(View trigger, String code) throws InterruptedException {
        // The trigger opens a dialog with a code input and an apply button; the helper waits until
        // the dialog closes after applying.
        trigger.performClick();
        AlertDialog codeDialog = dialog();
        ((EditText) codeDialog.findViewById(R.id.spc_code_input)).setText(code);
        codeDialog.findViewById(R.id.spc_code_apply).performClick();
        idleUntil(() -> !codeDialog.isShowing());
    }

    @Test
    public void theCheckoutShowsAndAnAddressLoadsItsRates() throws Exception {
        // Two mugs total 29.00 before shipping.
        assertTrue(checkout.binding.linesText.getText().toString().contains("2 × Stoneware Mug"));
        assertTrue(checkout.binding.totalsText.getText().toString().contains("29.00"));
        AddressFormDialog form = addressForm();
        // The state spinner sits beside the State input in the same row.
        Spinner states = ((View) field(form, "State").getParent()).findViewById(R.id.form_field_spinner);
        assertEquals("California", states.getSelectedItem());
        assertEquals(3, states.getCount());
        save(form);
        // The address row shows street, city and country only.
        assertEquals("1 Main St, Springfield, United States", checkout.binding.addressText.getText().toString());
        assertEquals("Standard", checkout.binding.shippingSelectedRateTextview.getText().toString());
        assertEquals("standard", SDKUtility.getInstance(checkout).getCheckoutNew().shippingLine.id);
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Shipping 6.00"));
        // 29.00 plus shipping 6.00 is 35.00, so the total of 37.32 carries a further 2.32 from the
        // server's checkout.
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Total 37.32"));
    }

    @Test
    public void aCouponAppliesAndIsRemovedAndAGiftCardApplies() throws Exception {
        addAddress();
        applyCode(checkout.binding.layoutCouponCode, "WELCOME10");
        assertEquals("WELCOME10", checkout.binding.shippingCartAppliedCouponView.getText().toString());
        // The WELCOME10 discount is 2.90, a tenth of the 29.00 subtotal.
        assertTrue(checkout.binding.discountValueTextview.getText().toString().contains("2.90"));

        // Tapping the coupon's icon asks for confirmation; the positive button removes the coupon
        // and its discount.
        checkout.binding.imgCouponSelect.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> checkout.binding.txtviewCouponcode.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.binding.shippingCartAppliedCouponView.getVisibility());
        assertEquals(null, SDKUtility.getInstance(checkout).getCheckoutNew().discount);

        applyCode(checkout.binding.layoutGiftCard, "GIFT-2024-AB");
        // With the coupon gone the total is back to 37.32, and the 30.00 gift card leaves 7.32
        // due; compareTo ignores the BigDecimal's scale.
        assertEquals(0, SDKUtility.getInstance(checkout).getCheckoutNew().summaryDetails.paymentDue.compareTo(new java.math.BigDecimal("7.32")));
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Gift card -30.00"));
    }

    @Test
    public void theCartReviewListsTheLinesAndTakesOneOff() throws Exception {
        checkout.binding.linesText.performClick();
        ShadowLooper.idleMainLooper();
        // The fragment is found by its tag. Measuring with 0 (unspecified) and laying out at 1000
        // px attaches the row so its view holder exists.
        RecyclerView lines = ((CartReviewFragment) checkout.getSupportFragmentManager().findFragmentByTag("cart_review"))
                .getView().findViewById(R.id.cart_review_list);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        // The two mugs form a single line.
        assertEquals(1, lines.getAdapter().getItemCount());
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Confirming removes the line, emptying both the app's cart count and the checkout's
        // lines.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> AppState.cartCount == 0);
        assertEquals(0, AppState.cartCount);
        assertEquals(0, SDKUtility.getInstance(checkout).getCheckoutNew().lineItems.size());
    }

    @Test
    public void placingTheOrderNeedsAnAddressThenGoesOnToPayment() throws Exception {
        checkout.binding.placeOrderButton.performClick();
        // Without an address, the button shows the toast of "Add" and "Address" joined by a space
        // and opens the address form, which the test then closes.
        assertEquals(checkout.getString(R.string.add) + " " + checkout.getString(R.string.address), ShadowToast.getTextOfLatestToast());
        sheet(AddressFormDialog.class).dismiss();
        ShadowLooper.idleMainLooper();

        addAddress();
        checkout.binding.placeOrderButton.performClick();
        // With an address, the order goes on to OnePageCheckoutActivity as a web-view checkout,
        // carrying the selected payment option in the bundle extra EXTRA.
        Intent payment = AppHost.awaitNextActivity(checkout);
        assertEquals(OnePageCheckoutActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("checkout_type_webview", payment.getStringExtra(checkout.getString(R.string.type)));
        assertEquals("others_web", ((PaymentOptionsModel) payment.getBundleExtra("EXTRA")
                .getParcelable(checkout.getString(R.string.tag_payment_model))).getId());
    }

    /** The saved addresses the row opens (AddressListDialog): the first is chosen (Select, Continue). */
    private void chooseFirst(View row) throws InterruptedException {
        // The row opens the list of saved addresses; the list's adapter is set later, so the
        // helper waits for it before laying out the rows.
        row.performClick();
        AddressListDialog list = sheet(AddressListDialog.class);
        RecyclerView rows = list.getView().findViewById(R.id.address_list);
        idleUntil(() -> rows.getAdapter() != null);
        laidOut(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The list shows the state and postal code, which the page's address row leaves out.
        assertEquals("1 Main St, Springfield, California - 62701, United States",
                ((TextView) rows.getChildAt(0).findViewById(R.id.address_text)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.select_row).performClick();
        list.getView().findViewById(R.id.continue_btn).performClick();
        // Waits until the list has closed and the rates for the chosen address have loaded.
        idleUntil(() -> !list.isAdded() && checkout.binding.shippingSelectedRateProgressBar.getVisibility() == View.GONE);
    }

    @Test
    public void theSavedAddressIsChosenFromTheListOnASecondVisit() throws Exception {
        addAddress();
        chooseFirst(checkout.binding.addressText);
        // The chosen saved address keeps the e-mail typed with it.
        assertEquals("ann@example.com", checkout.shippingAddress.getEmail());
        assertEquals("California", SDKUtility.getInstance(checkout).getCheckoutNew().shippingAddress.province);
    }

    @Test
    public void anEmptyRequiredAddressFieldIsRefused() throws Exception {
        AddressFormDialog form = addressForm();
        // Saving an empty form stops at the first required field, E-mail; the form stays open and
        // no address is set.
        form.getView().findViewById(R.id.address_save).performClick();
        assertEquals(checkout.getString(R.string.field_required, "E-mail"), String.valueOf(field(form, "E-mail").getError()));
        assertTrue(form.isAdded());
        assertEquals(null, checkout.shippingAddress);
    }

    @Test
    public void aCreditCardOrderPaysWithTheCardSheetsCard() throws Exception {
        // Opens a second page with the credit_card option. This test never calls
        // acceptPayments(true) on the server, so the card is declined.
        open("credit_card");
        addAddress();
        chooseFirst(checkout.binding.billingText);
        assertEquals("1 Main St, Springfield, United States", checkout.binding.billingText.getText().toString());
        // Choosing a billing address from the list turns off billing-same-as-shipping.
        assertFalse(checkout.useBillingSameAsShipping);
        checkout.binding.placeOrderButton.performClick();
        CreditCardSheet card = sheet(CreditCardSheet.class);
        View form = card.getView();
        // AppHost.payByCard fills and submits the card sheet's form.
        AppHost.payByCard(form);
        // The wait ends when card details are stored and no payment is running.
        idleUntil(() -> checkout.cardDetails != null && !checkout.isPaymentInProgress);
        assertTrue(checkout.isCreditCardValid);
        assertTrue(checkout.cardDetails.contains("4242424242424242"));
        assertEquals("Payment declined", Shadows.shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void aGuestFromThePagesLogInHasTheAddressFormSaveUnderTheGuestsEmail() throws Exception {
        checkout.findViewById(R.id.btn_myprofile_login).performClick();
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(checkout).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        login.findViewById(R.id.login_guest_checkout).performClick();
        ShadowActivity.IntentForResult toGuest = Shadows.shadowOf(login).getNextStartedActivityForResult();
        // Request code 203 opens the guest screen from the login screen; the page opened the login
        // with 201.
        assertEquals(203, toGuest.requestCode);
        GuestLoginActivity guest = Robolectric.buildActivity(GuestLoginActivity.class, toGuest.intent).setup().get();
        ViewGroup guestForm = guest.findViewById(R.id.guest_form);
        idleUntil(() -> guestForm.getChildCount() > 0);
        ((EditText) guestForm.getChildAt(0)).setText("ann@example.com");
        guest.findViewById(R.id.guest).performClick();
        // The guest result is handed to the login screen, which then finishes, and the login's
        // result is handed to the page.
        Shadows.shadowOf(login).receiveResult(toGuest.intent, Shadows.shadowOf(guest).getResultCode(), Shadows.shadowOf(guest).getResultIntent());
        assertTrue(login.isFinishing());
        Shadows.shadowOf(checkout).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());

        // The form asks no e-mail: the address is the guest's.
        saveWithoutEmail(addressForm());
        // The e-mail the guest gave becomes the shipping address's e-mail.
        assertEquals("ann@example.com", checkout.shippingAddress.getEmail());
    }

    @Test
    public void aCustomerLoggedInFromThePageShipsToTheirSavedAddress() throws Exception {
        server.data().getAsJsonArray("customers").get(0).getAsJsonObject().getAsJsonArray("addresses").add(com.google.gson.JsonParser.parseString(
                "{\"id\": \"a1\", \"first_name\": \"Maya\", \"last_name\": \"Ortiz\", \"address1\": \"5 Elm St\", \"city\": \"Austin\","
                        + " \"state\": \"Texas\", \"pincode\": \"73301\", \"country\": \"United States\"}"));
        checkout.findViewById(R.id.btn_myprofile_login).performClick();
        ShadowActivity.IntentForResult toLogin = Shadows.shadowOf(checkout).getNextStartedActivityForResult();
        // Reuses LoginTest.logIn and waits until the login screen finishes.
        LoginActivity login = LoginTest.logIn(toLogin.intent, "maya@example.com", "garnevel1");
        AppHost.await(15, login::isFinishing);
        Shadows.shadowOf(checkout).receiveResult(toLogin.intent, Shadows.shadowOf(login).getResultCode(), Shadows.shadowOf(login).getResultIntent());
        // After the login result, the page takes the customer's saved address and loads its rates.
        idleUntil(() -> "Standard".contentEquals(checkout.binding.shippingSelectedRateTextview.getText()));
        assertEquals("5 Elm St, Austin, United States", checkout.binding.addressText.getText().toString());
    }

    @Test
    public void aGuestIsOfferedTheLoginFromPlacingAnOrder() {
        View login = checkout.findViewById(R.id.btn_myprofile_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        // 201 is the request code the page uses for its login, and the isFromPlaceOrder extra
        // marks where the login came from.
        assertEquals(201, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isFromPlaceOrder", false));
    }
}
