/*
 * Robolectric tests that reach the payment options list through the cart's checkout path and then
 * click each option. optionsFromCart hands back the host container through a one-element array,
 * because tests need both the list and the activity whose fragments and started Intents they
 * inspect. Each test resets the SDKUtility checkout in setUp. Payment results come from the
 * server, which declines until acceptPayments(true) is set. A decline is detected by the message
 * text of the latest dialog.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.activities.AndroidPayCheckoutActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.CreditCardSheet;
import garnevel.android.app.checkout.PaymentOptionsFragment;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import standin.StandInServer;

/** The checkout's payment page leads to the payment options; each option goes on to its way to pay. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    private Context context;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
        SDKUtility.getInstance(context);
        // Clearing the checkout stops one built by an earlier test from being reused.
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The cart's Checkout through the shipping page to the payment page, its button pressed: the payment options' rows. */
    private RecyclerView optionsFromCart(MainActivityContainer[] host) throws Exception {
        // CheckoutFragmentsTest.paymentPage drives the cart through the shipping page to the
        // payment page. Storing the host in the array lets the caller keep it.
        host[0] = CheckoutFragmentsTest.paymentPage();
        host[0].findViewById(R.id.checkout_payment_button).performClick();
        // The wait ends when PaymentOptionsFragment is the fragment in container_content.
        AppHost.await(() -> host[0].getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof PaymentOptionsFragment);
        RecyclerView list = host[0].findViewById(R.id.al_paymentl);
        // Measuring with 0, 0 (UNSPECIFIED) and laying out at 1000 by 1000 creates the row views,
        // so getChildAt works on the list.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The server data yields three options: the card at 0, the web option at 1 and Android Pay
        // at 2, in the order the tests click them.
        assertEquals(3, list.getAdapter().getItemCount());
        return list;
    }

    private static String messageOf(Dialog dialog) {
        // Returns "" when there is no dialog or it has no android.R.id.message view, so it can be
        // polled inside a wait without null checks.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    @Test
    public void theCardOptionOpensTheCardSheetWhichTheStoreDeclines() throws Exception {
        MainActivityContainer[] host = new MainActivityContainer[1];
        RecyclerView list = optionsFromCart(host);
        View card = list.getChildAt(0);
        assertEquals("Credit card", ((TextView) card).getText().toString());
        card.performClick();
        // The view is checked as well because the sheet can be attached before its view is
        // created.
        AppHost.await(() -> sheet(host[0]) != null && sheet(host[0]).getView() != null);
        View form = sheet(host[0]).getView();
        // The sheet's form view is passed to AppHost.payByCard, and the test then waits for the
        // "Payment declined" dialog.
        AppHost.payByCard(form);
        AppHost.await(() -> messageOf(ShadowDialog.getLatestDialog()).equals("Payment declined"));
    }

    private static CreditCardSheet sheet(MainActivityContainer host) {
        // Scans the container's fragments for the card sheet and returns null until one is added.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CreditCardSheet) return (CreditCardSheet) fragment;
        }
        return null;
    }

    @Test
    public void theWebOptionOpensTheCheckoutPageWithTheOption() throws Exception {
        MainActivityContainer[] host = new MainActivityContainer[1];
        RecyclerView list = optionsFromCart(host);
        list.getChildAt(1).performClick();
        // Idles the main looper so any work posted by the click has run before the Intent is read.
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(host[0]).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("1", new JSONObject(next.getStringExtra("feature_details")).getString("container_id"));
        // The chosen option travels as a parcelable under the tag_payment_model key and is
        // expected to have the id "others_web".
        PaymentOptionsModel option = next.getParcelableExtra(context.getString(R.string.tag_payment_model));
        assertEquals("others_web", option.getId());
    }

    @Test
    public void theAndroidPayOptionOpensItsScreenWhichTheStoreDeclinesUntilItAccepts() throws Exception {
        MainActivityContainer[] host = new MainActivityContainer[1];
        RecyclerView list = optionsFromCart(host);
        assertEquals("Android Pay", ((TextView) list.getChildAt(2)).getText().toString());
        list.getChildAt(2).performClick();
        Intent next = Shadows.shadowOf(host[0]).getNextStartedActivity();
        assertEquals(AndroidPayCheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The default true makes the assert fail unless the extra is present and false.
        assertFalse(next.getBooleanExtra(context.getString(R.string.tag_is_from_buy_now), true));
        AndroidPayCheckoutActivity pay = Robolectric.buildActivity(AndroidPayCheckoutActivity.class, next).setup().visible().get();
        pay.findViewById(R.id.confirm_button).performClick();
        AppHost.await(() -> messageOf(ShadowDialog.getLatestDialog()).equals("Payment declined"));

        // Once the server accepts payments and the declined dialog is dismissed, a second confirm
        // should finish the activity with a non-empty orderId in its result Intent.
        server.acceptPayments(true);
        ShadowDialog.getLatestDialog().dismiss();
        pay.findViewById(R.id.confirm_button).performClick();
        AppHost.await(pay::isFinishing);
        assertFalse(Shadows.shadowOf(pay).getResultIntent().getStringExtra("orderId").isEmpty());
    }

    @Test
    public void aPreviewAppOnlySaysAndroidPayIsInProgress() throws Exception {
        // Registers a resolver entry for ACTION_MAIN with CATEGORY_INFO in the app's package that
        // points at PreviewMainActivity. This makes the app a preview app, in which Android Pay
        // only shows the featureinprogress toast and starts nothing.
        ResolveInfo preview = new ResolveInfo();
        preview.activityInfo = new ActivityInfo();
        preview.activityInfo.packageName = context.getPackageName();
        preview.activityInfo.name = "garnevel.android.app.PreviewMainActivity";
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_INFO).setPackage(context.getPackageName()), preview);
        MainActivityContainer[] host = new MainActivityContainer[1];
        optionsFromCart(host).getChildAt(2).performClick();
        assertEquals(context.getString(R.string.featureinprogress), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(host[0]).getNextStartedActivity());
    }
}
