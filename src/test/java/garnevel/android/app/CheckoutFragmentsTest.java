/*
 * Drives the cart's checkout screens in Robolectric against the server that AppHost starts before
 * each test and stops after it. shippingRates and paymentPage are steps that must run in that
 * order. The first fills a cart, opens the Cart container, saves an address through the form
 * dialog and returns the laid-out rate list. The second picks the first rate and waits for the
 * payment fragment. Both hand the activity back through a one-element array, because the lambdas
 * passed to AppHost.await can only read effectively final locals.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.AddressSelectionFragment;
import garnevel.android.app.checkout.CheckoutPaymentFragment;

/** The cart's checkout: the shipping page's address and rate, then the payment page's totals and its coupon code dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        SDKUtility.getInstance(context);
        // Clears the checkout held by SDKUtility, so a test reads the checkout for its own cart
        // rather than one left by an earlier test.
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The cart of one large mug, its Checkout, a guest's e-mail and US address on the form: the shipping page's rates. */
    static RecyclerView shippingRates(MainActivityContainer[] host) throws Exception {
        AppHost.cart("v22", 1);
        // Blocks until CheckoutApi.current emits its first value, so a checkout exists before the
        // Cart screen opens.
        new CheckoutApi(RuntimeEnvironment.getApplication()).current().blockingFirst();
        Intent intent = new Intent().putExtra("feature_details",
                new JSONObject().put("feature_name", "Cart").put("container_id", "2").toString());
        // Stored in host[0] so the caller and the lambdas below can reach the activity.
        host[0] = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        host[0].findViewById(R.id.cart_checkout_button).performClick();
        // The checkout button replaces the cart in container_content asynchronously, so the test
        // waits for the address page before clicking on it.
        AppHost.await(() -> host[0].getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof AddressSelectionFragment);
        host[0].findViewById(R.id.a_btn).performClick();
        // The form's rows are added after the dialog appears, so the wait also needs address_form
        // to have children before any of them is filled.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.address_form) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.address_form)).getChildCount() > 0);
        Dialog form = ShadowDialog.getLatestDialog();
        ViewGroup rows = form.findViewById(R.id.address_form);
        // Rows 0 to 5 take these values in order, row 8 takes the postal code, and rows 6 and 7
        // keep what the form puts in them.
        String[] values = {"maya@example.com", "Maya", "Ortiz", "1 Main St", "", "Austin"};
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.form_field_input)).setText(values[i]);
        }
        ((EditText) rows.getChildAt(8).findViewById(R.id.form_field_input)).setText("73301");
        form.findViewById(R.id.address_save).performClick();
        RecyclerView rates = host[0].findViewById(R.id.al_shipping_address_recyclerview);
        AppHost.await(() -> rates.getAdapter().getItemCount() > 0);
        // Forces a measure and layout pass in a 1000 by 1000 box so the list creates its row
        // views; getChildAt(0) in paymentPage needs them.
        rates.measure(0, 0);
        rates.layout(0, 0, 1000, 1000);
        return rates;
    }

    /** The shipping page's rate Standard chosen and Continue pressed: the payment page. */
    static MainActivityContainer paymentPage(MainActivityContainer[] host, RecyclerView rates) throws Exception {
        rates.getChildAt(0).performClick();
        // Choosing a rate updates the checkout asynchronously. Pressing Continue before
        // shippingLine is set would take the no-rate path the first test checks, which shows a
        // toast and leaves the page unchanged.
        AppHost.await(() -> SDKUtility.getInstance(host[0]).getCheckoutNew().shippingLine != null);
        host[0].findViewById(R.id.shipping_continue).performClick();
        AppHost.await(() -> host[0].getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof CheckoutPaymentFragment);
        return host[0];
    }

    /**
     * Runs both steps with a fresh array for tests that only need the payment page.
     */
    static MainActivityContainer paymentPage() throws Exception {
        MainActivityContainer[] host = new MainActivityContainer[1];
        return paymentPage(host, shippingRates(host));
    }

    @Test
    public void theShippingPageGoesOnToThePaymentPageOnceARateIsChosen() throws Exception {
        MainActivityContainer[] host = new MainActivityContainer[1];
        RecyclerView rates = shippingRates(host);
        // The expected text has the name on one line, then street, city, and the values of the two
        // rows the form filled itself; the empty second address line adds nothing between street
        // and city.
        assertEquals("Maya Ortiz\n1 Main St, Austin, California, United States",
                ((TextView) host[0].findViewById(R.id.shipping_address_text)).getText().toString());
        // Continue is pressed before any rate is chosen.
        host[0].findViewById(R.id.shipping_continue).performClick();
        // Runs the posted work so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.choose_shipping_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(host[0].getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof AddressSelectionFragment);

        assertEquals("Standard", ((TextView) rates.getChildAt(0).findViewById(R.id.rate_title)).getText().toString());
        paymentPage(host, rates);
        // The total is the sum of the lines above it: 18.00 + 6.00 + 1.44 = 25.44.
        assertEquals("Subtotal: 18.00\nShipping (Standard): 6.00\nTax: 1.44\nTotal: 25.44",
                ((TextView) host[0].findViewById(R.id.checkout_payment_summary)).getText().toString());
    }

    @Test
    public void aCartThatNeedsNoShippingGoesOnToThePaymentPageWithoutARate() throws Exception {
        // No address form or rate step follows for this cart: Continue on the address page goes
        // straight to payment.
        AppHost.cart("v41", 1);
        new CheckoutApi(RuntimeEnvironment.getApplication()).current().blockingFirst();
        MainActivityContainer host = Robolectric.buildActivity(MainActivityContainer.class, new Intent().putExtra("feature_details",
                new JSONObject().put("feature_name", "Cart").put("container_id", "2").toString())).setup().visible().get();
        host.findViewById(R.id.cart_checkout_button).performClick();
        AppHost.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof AddressSelectionFragment);
        host.findViewById(R.id.shipping_continue).performClick();
        AppHost.await(() -> host.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof CheckoutPaymentFragment);
    }

    @Test
    public void couponDialogChecksTheCodeThenAppliesIt() throws Exception {
        MainActivityContainer host = paymentPage();
        TextView coupon = host.findViewById(R.id.layout_coupon_code);
        coupon.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout layout = dialog.findViewById(R.id.checkout_code_input_layout);
        // Apply with an empty input only sets the layout's error. String.valueOf turns a null
        // error into "null", so a missing error fails the assert instead of throwing.
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        assertEquals(host.getString(R.string.enter_coupon_code), String.valueOf(layout.getError()));

        ((EditText) dialog.findViewById(R.id.checkout_code_input)).setText(" WELCOME10 ");
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        // Applying is asynchronous; the dialog closes only once the code is accepted.
        AppHost.await(() -> !dialog.isShowing());
        assertEquals("WELCOME10", coupon.getText().toString());
        // With a code applied the row no longer opens the dialog.
        coupon.performClick();
        // A newly shown dialog would become the latest one, so reference equality proves that the
        // click opened nothing.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
