package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.CheckoutPaymentFragment;
import garnevel.android.app.checkout.PaymentOptionsFragment;

/** The checkout payment summary: its payment button and its coupon code dialog. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        SDKUtility.getInstance(context);
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The summary, shown in the checkout container over a checkout of one line. */
    private MainActivityContainer summary() throws Exception {
        AppHost.cart("v41", 1);
        new CheckoutApi(context).current().blockingFirst();
        Intent intent = new Intent().putExtra("feature_details",
                new JSONObject().put("feature_name", "More").put("container_id", "7").toString());
        MainActivityContainer host = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, new CheckoutPaymentFragment()).commitNow();
        return host;
    }

    @Test
    public void paymentButtonOpensThePaymentOptionsPage() throws Exception {
        MainActivityContainer host = summary();
        host.findViewById(R.id.checkout_payment_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof PaymentOptionsFragment);
    }

    @Test
    public void couponDialogChecksTheCodeThenAppliesIt() throws Exception {
        MainActivityContainer host = summary();
        TextView coupon = host.findViewById(R.id.layout_coupon_code);
        coupon.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout layout = dialog.findViewById(R.id.checkout_code_input_layout);
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        assertEquals(host.getString(R.string.enter_coupon_code), String.valueOf(layout.getError()));

        ((EditText) dialog.findViewById(R.id.checkout_code_input)).setText(" WELCOME10 ");
        dialog.findViewById(R.id.checkout_code_apply).performClick();
        AppHost.await(() -> !dialog.isShowing());
        assertEquals("WELCOME10", coupon.getText().toString());
        // With a code applied the row no longer opens the dialog.
        coupon.performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
