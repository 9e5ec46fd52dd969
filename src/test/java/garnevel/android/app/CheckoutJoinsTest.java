/*
 * Joins checkout pieces to the screens that host them. Each test runs on its own Robolectric
 * activity against the server returned by AppHost.start, which is kept in a field so a test can
 * change what it answers. The card test pays twice: once refused, then accepted after
 * acceptPayments(true), checking the sheet and then the result page. The other tests open the
 * result page for an unpaid checkout, log a customer in to reach the address list from the
 * profile, and check that LoginActivity offers guest checkout only when it is opened from placing
 * an order.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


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
import ecommerce.plobalapps.shopify.service.CustomerLoginRequest;
import garnevel.android.app.activities.GuestLoginActivity;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.AddressListDialog;
import garnevel.android.app.checkout.CreditCardSheet;
import garnevel.android.app.checkout.PaymentResultFragment;
import plobalapps.android.baselib.listener.ResultListener;
import standin.StandInServer;

/** The checkout files joined to their hosts: the card sheet and the payment result, the profile's addresses, guest checkout from login. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJoinsTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
        SDKUtility.getInstance(context);
        // Clears the checkout held by SDKUtility, so each test's checkout comes from its own cart.
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Builds a visible MainActivityContainer whose feature_details JSON carries the given
     * container_id.
     */
    private static MainActivityContainer container(String id) throws Exception {
        Intent intent = new Intent().putExtra("feature_details",
                new JSONObject().put("feature_name", "x").put("container_id", id).toString());
        return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
    }

    /**
     * Returns "" when there is no dialog or the dialog has no android.R.id.message view, so awaits
     * can poll it before any dialog appears without a NullPointerException.
     */
    private static String messageOf(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void theCardSheetShowsTheStoresRefusalThenThePaidOrdersResult() throws Exception {
        AppHost.cart("v41", 1);
        new CheckoutApi(context).current().blockingFirst();

        MainActivityContainer host = container("7");
        CreditCardSheet sheet = new CreditCardSheet();
        // show only schedules the fragment transaction; idling the main looper commits it so
        // getView returns the sheet's form.
        sheet.show(host.getSupportFragmentManager(), "card");
        ShadowLooper.idleMainLooper();
        View form = sheet.getView();
        // The server refuses this first attempt, and the refusal is shown as a dialog whose
        // message is "Payment declined".
        AppHost.payByCard(form);
        AppHost.await(() -> messageOf(ShadowDialog.getLatestDialog()).equals("Payment declined"));
        ShadowDialog.getLatestDialog().dismiss();
        // After the refusal the sheet stays added, so the same form can be used again.
        assertTrue(sheet.isAdded());

        // From here the server accepts payments, so the click on the header text that follows ends
        // with the sheet removed and the result page shown.
        server.acceptPayments(true);
        form.findViewById(R.id.creditCardHeaderText).performClick();
        AppHost.await(() -> !sheet.isAdded());
        // The paid checkout's result takes the container's place, with the order's number.
        AppHost.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof PaymentResultFragment
                && host.findViewById(R.id.message) != null);
        // Read from container_content again because the result fragment has replaced the
        // container's earlier content.
        View result = host.getSupportFragmentManager().findFragmentById(R.id.container_content).getView();
        assertEquals(context.getString(R.string.title_thank_you), ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.message)).getText().toString().endsWith("1001"));
        // The host's title follows the page it shows and is set to the order-complete string.
        assertEquals(context.getString(R.string.tag_analytics_order_complete), host.getTitle().toString());
    }

    @Test
    public void anUnpaidCheckoutsResultShowsTheFailureWithRetry() throws Exception {
        AppHost.cart("v41", 1);
        new CheckoutApi(context).current().blockingFirst();

        MainActivityContainer host = container("7");
        // As a payment's failure opens it (PaymentCallback): the checkout, read again, has no order.
        host.openPage("checkout_complete_page", new Bundle());
        // The failure text and its retry button appear only after the checkout has been read, so
        // the wait also needs the secondary button to be visible.
        AppHost.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof PaymentResultFragment
                && host.findViewById(R.id.secondary) != null && host.findViewById(R.id.secondary).getVisibility() == View.VISIBLE);
        View result = host.getSupportFragmentManager().findFragmentById(R.id.container_content).getView();
        assertEquals(context.getString(R.string.title_payment_fail), ((TextView) result.findViewById(R.id.title)).getText().toString());
        assertEquals(context.getString(R.string.payment_fail), ((TextView) result.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.result_container).getVisibility());
        assertEquals(context.getString(R.string.checkout_title_payment_error), host.getTitle().toString());
    }

    @Test
    public void theProfilesAddressesRowOpensTheCustomersAddressList() throws Exception {
        // The listener does nothing; the test detects the login by polling SDKUtility.getCustomer
        // instead.
        new CustomerLoginRequest(-1, null, context, "maya@example.com", "garnevel1", new ResultListener() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Object error) {
            }
        }).execute();
        AppHost.await(() -> SDKUtility.getCustomer() != null);
        MainMenuTypeSeven profile = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        // The header click shows the account sheet as a dialog, and idling runs the show so its
        // rows can be clicked.
        profile.findViewById(R.id.feature_host_header).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.account_sheet_my_addresses).performClick();
        ShadowLooper.idleMainLooper();

        // The address list is looked up by its type among all of the profile's fragments, so no id
        // or tag is needed.
        Fragment shown = profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AddressListDialog).findFirst().orElse(null);
        assertNotNull(shown);
        View list = shown.getView();
        assertEquals(context.getString(R.string.title_addresses), ((TextView) list.findViewById(R.id.title)).getText().toString());
        // Maya keeps no address: once the list has loaded, its empty state shows.
        AppHost.await(() -> list.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loginFromPlacingAnOrderOffersGuestCheckout() {
        // Started with no extras, so guest checkout must stay hidden.
        LoginActivity plain = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.login_guest_checkout).getVisibility());

        Intent fromOrder = new Intent(context, LoginActivity.class).putExtra("isFromPlaceOrder", true)
                .putExtra("payment_amount", 25f);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromOrder).setup().get();
        View guest = login.findViewById(R.id.login_guest_checkout);
        assertEquals(View.VISIBLE, guest.getVisibility());
        guest.performClick();
        // Reads the intent passed to startActivityForResult by the guest click.
        ShadowActivity.IntentForResult next = Shadows.shadowOf(login).getNextStartedActivityForResult();
        assertEquals(GuestLoginActivity.class.getName(), next.intent.getComponent().getClassName());
        // The request code is compared exactly as the screen sends it.
        assertEquals(203, next.requestCode);
        // The amount and the place-order flag carry over unchanged from the login intent.
        assertEquals(25f, next.intent.getFloatExtra("payment_amount", 0), 0f);
        assertTrue(next.intent.getBooleanExtra("isFromPlaceOrder", false));
        // Login stays open so it is still there to receive the guest screen's result.
        assertFalse(login.isFinishing());
    }
}
