/*
 * Robolectric tests that run the store module's tasks and requests against the local server
 * AppHost starts, then check what they parse or report. setUp drops the app's singletons and the
 * logged-in customer and checkout, so each test starts from a fresh session. Each asynchronous
 * call is followed by await, which clears the shared answer array and pumps the main looper until
 * a callback fills one of its slots. Three small adapters write into that array for the three
 * callback interfaces the tasks use.
 */
package ecommerce.plobalapps.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import ecommerce.plobalapps.shopify.api.ApplyCouponTask;
import ecommerce.plobalapps.shopify.api.model.CheckoutError;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import ecommerce.plobalapps.shopify.requests.LoginRequest;
import ecommerce.plobalapps.shopify.service.CustomerCreateRequest;
import ecommerce.plobalapps.shopify.tasks.CreditCardPaymentTask;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ResponseModel;

/** The store module's rules, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreModuleTest {

    /**
     * The test's Robolectric Application, fetched again in each setUp.
     */
    private Context context;
    /**
     * Slot 0 holds the last success result and slot 1 the last failure; every callback adapter
     * writes here and await clears both.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        // Creates the SDKUtility singleton for this Application before its customer and checkout
        // are cleared.
        SDKUtility.getInstance(context);
        SDKUtility.setCustomer(null);
        SDKUtility.setCheckoutNew(null);
    }

    @After
    public void tearDown() {
        // Frees the server after each test; AppHost.start also stops any earlier one.
        AppHost.stop();
    }

    @Test
    public void productJsonBecomesVariantsWithPricesAndStock() {
        Utility utility = Utility.getInstance(context);
        // blockingFirst waits for the first JSON the request emits.
        JSONObject json = utility.request(utility.getShop_url() + "products/p1", null).blockingFirst();
        ProductModel product = new ProductParser(context).parseProduct(json, "", true);
        assertEquals("Linen Throw", product.getTitle());
        assertEquals(2, product.getVariantList().size());
        // Variant 0 sells at 59 against an original 69, so it is marked down; 0.001 absorbs float
        // rounding.
        assertEquals(59f, product.getVariantList().get(0).getPrice(), 0.001);
        assertEquals(69f, product.getVariantList().get(0).getOriginal_price(), 0.001);
        // A quantity of 0 marks the second variant as out of stock.
        assertEquals(0, product.getVariantList().get(1).getQuantity());
    }

    @Test
    public void aCouponIsRefusedOrTakenOffTheTotal() throws Exception {
        // The device cart gets one line: two units of variant v21.
        AppHost.cart("v21", 2);
        new ApplyCouponTask(-1, null, context, coupon("NOPE"), callbacks()).execute();
        await();
        assertEquals("Discount code is not valid", answer[1]);

        new ApplyCouponTask(-1, null, context, coupon("welcome10"), callbacks()).execute();
        await();
        Checkout checkout = (Checkout) answer[0];
        // Two units make a subtotal of 29.00.
        assertEquals("29.00", checkout.summaryDetails.subtotalPrice.toPlainString());
        // Subtracting tax isolates the discount: 26.10 is 29.00 less 2.90, a tenth of the
        // subtotal.
        assertEquals("26.10", checkout.summaryDetails.totalPrice.subtract(checkout.summaryDetails.totalTax).toPlainString());
    }

    @Test
    public void aCardTheStoreRefusesIsACheckoutError() throws Exception {
        AppHost.cart("v41", 1);
        // The four-digit number is one the store refuses, so the error comes back through
        // onFailure.
        new CreditCardPaymentTask(-1, null, context, card("4242"), null, callbacks()).start();
        await();
        assertTrue(answer[1] instanceof CheckoutError);
        assertEquals("Card is not valid", ((CheckoutError) answer[1]).message);
    }

    @Test
    public void anUnknownCustomerIsNamedAndANewAccountLogsIn() throws Exception {
        new LoginRequest(-1, null, context, "new.customer@example.com", "secret1", resultCallback()).execute();
        await();
        // An unknown email fails with this code, and no customer is stored.
        assertEquals("UNIDENTIFIED_CUSTOMER", ((ResponseModel) answer[1]).getResponseCodeString());
        assertNull(SDKUtility.getCustomer());

        // A successful sign-up also logs in, so a customer access token is set afterwards.
        new CustomerCreateRequest(-1, null, context, null, resultListener()).create("Ana", "B", "new.customer@example.com", "secret1", "");
        await();
        assertNotNull(SDKUtility.getCustomer().customerAccessToken.accessToken);
        assertTrue(Utility.getInstance(context).IsUserLoggedIn());

        // Signing up again with the same email fails with TAKEN.
        new CustomerCreateRequest(-1, null, context, null, resultListener()).create("Ana", "B", "new.customer@example.com", "secret1", "");
        await();
        assertEquals("TAKEN", ((ResponseModel) answer[1]).getResponseCodeString());
    }

    private Bundle coupon(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", "apply");
        // The key is read from a string resource, the same one the task reads the code under.
        bundle.putString(context.getString(R.string.tag_code), code);
        return bundle;
    }

    private Bundle card(String number) throws Exception {
        Bundle bundle = new Bundle();
        // The card goes in as one JSON string under the tag_model_json key.
        bundle.putString(context.getString(R.string.tag_model_json), new JSONObject()
                .put("number", number).put("firstName", "Ana").put("lastName", "B")
                .put("expireMonth", "12").put("expireYear", "2030").put("verificationCode", "123").toString());
        return bundle;
    }

    private void await() throws InterruptedException {
        answer[0] = null;
        answer[1] = null;
        // Up to 1500 rounds, each idling the looper and sleeping 10 ms, gives at least 15 s of
        // real time. The loop ends as soon as either slot is set; on timeout both stay null and
        // the test's assertions fail.
        for (int i = 0; i < 1500 && answer[0] == null && answer[1] == null; i++) {
            // Runs the work posted to the main thread, which is where these callbacks are expected
            // to arrive.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private plobalapps.android.baselib.callbacks.ResponseCallback callbacks() {
        return new plobalapps.android.baselib.callbacks.ResponseCallback() {
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            public void onFailure(Object error) {
                answer[1] = error;
            }
        };
    }

    /**
     * The same two writes as callbacks(), for the interface LoginRequest takes.
     */
    private plobalapps.android.baselib.listeners.ResultCallback resultCallback() {
        return new plobalapps.android.baselib.listeners.ResultCallback() {
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            public void onFailure(Object error) {
                answer[1] = error;
            }
        };
    }

    /**
     * The same two writes again, for the interface CustomerCreateRequest takes.
     */
    private plobalapps.android.baselib.listener.ResultListener resultListener() {
        return new plobalapps.android.baselib.listener.ResultListener() {
            public void onSuccess(Object result) {
                answer[0] = result;
            }

            public void onFailure(Object error) {
                answer[1] = error;
            }
        };
    }
}
