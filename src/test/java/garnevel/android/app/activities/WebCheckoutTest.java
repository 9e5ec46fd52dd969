package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.PlobalFunctions;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/** The web checkout (PaymentWebFragment) against the stand-in's checkout page and payment service. */
@RunWith(RobolectricTestRunner.class)
public class WebCheckoutTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        ShoppingCartItem giftCard = new ShoppingCartItem();
        giftCard.setVariant_id("v41");
        giftCard.setQuantity(1);
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        cart.add(giftCard);
        ShopifyService.saveCart(RuntimeEnvironment.getApplication(), cart);
        // SDKUtility holds the current checkout statically; nulling it keeps one test's checkout
        // out of the next.
        SDKUtility.setCheckoutNew(null);
        // The app info the launch keeps: this app ends the checkout on its last page.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString(PlobalFunctions.PREF_APP_INFO, server.data().get("app_info").toString()).commit();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Runs at most 300 rounds, each advancing the main looper by 50 ms and sleeping 10 ms of real
     * time so other threads can progress. It returns quietly when the limit is reached, leaving
     * the caller's next assertion to fail.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The shopper's card on the page's form, as the browser posts it: the answer's code and Location or page. */
    private static String pay(String page) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so an accepted payment's 303 is seen and its Location
        // returned instead of the page it points to.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("email=ana%40example.com&card_number=4242424242424242".getBytes(StandardCharsets.UTF_8));
        }
        // A 303 gives its Location, and any other answer gives the body. For a declined card that
        // body carries the "Payment declined" text.
        return post.getResponseCode() == 303 ? post.getHeaderField("Location")
                : new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The web checkout with the "Pay on the web" option and the page's arguments given in extra. */
    private static OnePageCheckoutActivity open(Bundle extra) {
        PaymentOptionsModel web = new PaymentOptionsModel();
        web.setId("others_web");
        web.setName("Pay on the web");
        // The payment model travels inside the EXTRA bundle under tag_payment_model; the amount of
        // 25 and the webview checkout type go on the intent itself.
        extra.putParcelable("tag_payment_model", web);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnePageCheckoutActivity.class)
                .putExtra("payment_amount", 25f).putExtra("EXTRA", extra).putExtra("type", "checkout_type_webview");
        return Robolectric.buildActivity(OnePageCheckoutActivity.class, intent).setup().get();
    }

    @Test
    public void theWebCheckoutLoadsItsPageAndClosesWithThePaidOrder() throws Exception {
        OnePageCheckoutActivity checkout = open(new Bundle());
        WebView page = checkout.findViewById(R.id.web_view_pg);
        // The web view's URL is loaded after background work, so the looper is pumped until the
        // shadow records a loaded URL.
        idleUntil(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/web"));

        // Payments are declined until acceptPayments(true), so the same form posted twice gives
        // first a decline and then a redirect to /thank_you.
        assertTrue(pay(url).contains("Payment declined"));
        server.acceptPayments(true);
        String thankYou = pay(url);
        assertTrue(thankYou, thankYou.endsWith("/thank_you"));

        // The client is called directly with the thank-you URL, as the web view would on
        // navigating there. The activity must then finish with RESULT_OK and return that URL in
        // the "url" extra.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url.replace("/web", "/thank_you"));
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(checkout).getResultCode());
        assertTrue(Shadows.shadowOf(checkout).getResultIntent().getStringExtra("url").endsWith("/thank_you"));
    }

    @Test
    public void aPhoneLinkOnThePageOpensTheDialerInPlaceOfThePage() throws Exception {
        OnePageCheckoutActivity checkout = open(new Bundle());
        WebView page = checkout.findViewById(R.id.web_view_pg);
        idleUntil(() -> Shadows.shadowOf(page).getLastLoadedUrl() != null);

        // Handled by the app: the web view does not go on to load the tel: address itself.
        assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:555-0100"));
        // The dial intent carries the exact tel: URI from the link, with ACTION_DIAL rather than a
        // direct call.
        Intent dial = Shadows.shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
    }

    @Test
    public void theThreeDSecurePageKeepsTheSessionsCookies() {
        // The cookie is set before the activity opens. The later read shows that opening with TYPE
        // "3d-secure" leaves the session's cookies for that address in place.
        CookieManager.getInstance().setCookie("http://127.0.0.1:8765/", "session=3ds");
        Bundle extra = new Bundle();
        extra.putString("TYPE", "3d-secure");
        open(extra);
        assertEquals("session=3ds", CookieManager.getInstance().getCookie("http://127.0.0.1:8765/"));
    }
}
