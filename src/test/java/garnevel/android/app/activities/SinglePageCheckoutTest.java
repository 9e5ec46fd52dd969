package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.checkout.CartReviewFragment;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

/** The single-page checkout against the stand-in's store: a cart of two mugs. */
@RunWith(RobolectricTestRunner.class)
public class SinglePageCheckoutTest {

    private SinglePageCheckoutActivity checkout;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        ShoppingCartItem mugs = new ShoppingCartItem();
        mugs.setVariant_id("v21");
        mugs.setQuantity(2);
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        cart.add(mugs);
        ShopifyService.saveCart(RuntimeEnvironment.getApplication(), cart);
        SDKUtility.setCheckoutNew(null);
        // As the payment options open it (PaymentOptionClickListener), for request 300.
        PaymentOptionsModel web = new PaymentOptionsModel();
        web.setId("others_web");
        web.setName("Pay on the web");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SinglePageCheckoutActivity.class)
                .putExtra("payment_amount", 29f).putExtra("payment_option_selected", web);
        checkout = Robolectric.buildActivity(SinglePageCheckoutActivity.class, intent).setup().get();
        idleUntil(() -> checkout.binding.progressBarMain.getVisibility() == View.GONE);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private void addAddress() throws InterruptedException {
        checkout.binding.addressText.performClick();
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.spc_address_line)).setText("1 Main St");
        ((EditText) form.findViewById(R.id.spc_address_city)).setText("Springfield");
        ((EditText) form.findViewById(R.id.spc_address_zip)).setText("12345");
        ((EditText) form.findViewById(R.id.spc_address_country)).setText("US");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Standard".contentEquals(checkout.binding.shippingSelectedRateTextview.getText()));
    }

    private void applyCode(View trigger, String code) throws InterruptedException {
        trigger.performClick();
        AlertDialog codeDialog = dialog();
        ((EditText) codeDialog.findViewById(R.id.spc_code_input)).setText(code);
        codeDialog.findViewById(R.id.spc_code_apply).performClick();
        idleUntil(() -> !codeDialog.isShowing());
    }

    @Test
    public void theCheckoutShowsAndAnAddressLoadsItsRates() throws Exception {
        assertTrue(checkout.binding.linesText.getText().toString().contains("2 × Stoneware Mug"));
        assertTrue(checkout.binding.totalsText.getText().toString().contains("29.00"));
        addAddress();
        assertEquals("Standard", checkout.binding.shippingSelectedRateTextview.getText().toString());
        assertEquals("standard", SDKUtility.getInstance(checkout).getCheckoutNew().shippingLine.id);
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Shipping 6.00"));
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Total 37.32"));
    }

    @Test
    public void aCouponAppliesAndIsRemovedAndAGiftCardApplies() throws Exception {
        addAddress();
        applyCode(checkout.binding.layoutCouponCode, "WELCOME10");
        assertEquals("WELCOME10", checkout.binding.shippingCartAppliedCouponView.getText().toString());
        assertTrue(checkout.binding.discountValueTextview.getText().toString().contains("2.90"));

        checkout.binding.imgCouponSelect.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> checkout.binding.txtviewCouponcode.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, checkout.binding.shippingCartAppliedCouponView.getVisibility());
        assertEquals(null, SDKUtility.getInstance(checkout).getCheckoutNew().discount);

        applyCode(checkout.binding.layoutGiftCard, "GIFT-2024-AB");
        assertEquals(0, SDKUtility.getInstance(checkout).getCheckoutNew().summaryDetails.paymentDue.compareTo(new java.math.BigDecimal("7.32")));
        assertTrue(checkout.binding.totalsText.getText().toString().contains("Gift card -30.00"));
    }

    @Test
    public void theCartReviewListsTheLinesAndTakesOneOff() throws Exception {
        checkout.binding.linesText.performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView lines = ((CartReviewFragment) checkout.getSupportFragmentManager().findFragmentByTag("cart_review"))
                .getView().findViewById(R.id.cart_review_list);
        lines.measure(0, 0);
        lines.layout(0, 0, 1000, 1000);
        assertEquals(1, lines.getAdapter().getItemCount());
        lines.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> AppState.cartCount == 0);
        assertEquals(0, AppState.cartCount);
        assertEquals(0, SDKUtility.getInstance(checkout).getCheckoutNew().lineItems.size());
    }

    @Test
    public void placingTheOrderNeedsAnAddressThenGoesOnToPayment() throws Exception {
        checkout.binding.placeOrderButton.performClick();
        assertEquals(checkout.getString(R.string.add) + " " + checkout.getString(R.string.address), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog().findViewById(R.id.spc_address_line));
        dialog().dismiss();

        addAddress();
        checkout.binding.placeOrderButton.performClick();
        Intent payment = AppHost.awaitNextActivity(checkout);
        assertEquals(OnePageCheckoutActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("checkout_type_webview", payment.getStringExtra(checkout.getString(R.string.type)));
        assertEquals("others_web", ((PaymentOptionsModel) payment.getBundleExtra("EXTRA")
                .getParcelable(checkout.getString(R.string.tag_payment_model))).getId());
    }

    @Test
    public void aGuestIsOfferedTheLoginFromPlacingAnOrder() {
        View login = checkout.findViewById(R.id.btn_myprofile_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(checkout).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(201, started.requestCode);
        assertTrue(started.intent.getBooleanExtra("isFromPlaceOrder", false));
    }
}
