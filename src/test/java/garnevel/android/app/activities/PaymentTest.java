/*
 * Exercises CardDetailsActivity's card form against the server from AppHost.start(): validation of
 * the number and CVV, a declined payment and an accepted one. setUp puts a one-line cart into
 * AnalyticsTracker and clears the stored checkout, since both live in static state that would
 * otherwise carry over between tests. fill types every field and clicks pay; idleUntil then runs
 * the main looper until the form reacts.
 */
package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/** The payment part: the card form against the stand-in's payment service. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        ShoppingCartItem line = new ShoppingCartItem();
        line.setVariant_id("v41");
        line.setQuantity(1);
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        cart.add(line);
        // The tracker is obtained through a ShopifyService set up by Robolectric and given a cart
        // of one unit of variant v41.
        AnalyticsTracker.getInstance(Robolectric.setupService(garnevel.android.app.services.ShopifyService.class))
                .setShoppingCartData(cart);
        // Clears any checkout a previous test left in SDKUtility.
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Each round runs main-looper tasks due within 50 ms and sleeps 10 ms of real time so
     * background replies can arrive. After 300 rounds (15 s of looper time) it returns silently,
     * leaving the following assertions to fail.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static void fill(CardDetailsActivity form, String number, String cvv) {
        form.cardNumberEditText.setText(number);
        form.cardHolderNameEditText.setText("Ana Berg");
        form.postalCodeEditText.setText("10115");
        form.cvvEditText.setText(cvv);
        form.findViewById(R.id.card_pay_now).performClick();
    }

    @Test
    public void theCardFormRefusesBadFieldsAndShowsTheDeclinedPayment() throws Exception {
        CardDetailsActivity form = Robolectric.buildActivity(CardDetailsActivity.class).setup().get();
        // An empty number is stopped on the form with an error on its layout.
        fill(form, "", "123");
        assertEquals(form.getString(R.string.please_enter_card_number), form.cardNumberLayout.getError().toString());
        // A two-digit CVV is refused with a toast rather than a field error.
        fill(form, "4242424242424242", "12");
        assertEquals(form.getString(R.string.invalid_cvv), ShadowToast.getTextOfLatestToast());

        fill(form, "4242424242424242", "123");
        // While the request runs, the progress dialog is itself the latest alert dialog, so the
        // wait ends only when another dialog replaces it.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != form.progressDialog);
        AlertDialog failure = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(failure);
        assertEquals("Payment declined", Shadows.shadowOf(failure).getMessage().toString());
        // The positive button finishes the form with the checkout-failure flag set in the result.
        failure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(form.isFinishing());
        assertTrue(Shadows.shadowOf(form).getResultIntent().getBooleanExtra(form.getString(R.string.tag_checkout_failure), false));
    }

    @Test
    public void anAcceptedCardPaymentReturnsTheOrder() throws Exception {
        // Without this call the server declines the card, as the previous test shows.
        server.acceptPayments(true);
        CardDetailsActivity form = Robolectric.buildActivity(CardDetailsActivity.class).setup().get();
        fill(form, "4242424242424242", "123");
        idleUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(form).getResultCode());
        // The accepted payment returns order id 1001 in the result.
        assertEquals("1001", Shadows.shadowOf(form).getResultIntent().getStringExtra("orderId"));
    }
}
