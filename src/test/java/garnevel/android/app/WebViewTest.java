/*
 * Drives the container screen's web page in Robolectric against a local server that is started
 * before each test and stopped after it. A helper finds a feature by its app_feature_id in the
 * server's data and opens the container with that feature's JSON as an extra. From there each test
 * follows one path: the loaded URL and back-key history, the server's answer loaded as HTML data
 * for the rewards page, the calls page script makes through the JavaScript bridge, and a checkout
 * success that finishes the screen with a result.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.product.webview.WebViewFragment;
import standin.StandInServer;

/** The container's web pages (WebViewFragment): GET and POST pages, the back key, the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Set before each test; the open helper reads the features array from its data() JSON.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The container of a stand-in feature, as the menu opens it. */
    private MainActivityContainer open(String appFeatureId) throws Exception {
        // The loop has no bound and ends only by returning a match; for an id missing from the
        // features array, get(i) throws once i passes the end.
        for (int i = 0; ; i++) {
            // Each Gson element is re-parsed from its text into an org.json object, because the
            // intent extra carries JSON text.
            JSONObject feature = new JSONObject(server.data().getAsJsonArray("features").get(i).toString());
            if (feature.getString("app_feature_id").equals(appFeatureId)) {
                Intent intent = new Intent().putExtra("feature_details", feature.toString());
                // setup() takes the activity through creation and resume, so the fragment's
                // WebView exists and has started loading.
                return Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
            }
        }
    }

    @Test
    public void aPageLoadsItsUrlAndTheBackKeyGoesBackInItsHistory() throws Exception {
        WebView web = open("f-about").findViewById(R.id.wvArticle);
        ShadowWebView page = Shadows.shadowOf(web);
        // The about feature's page is loaded by URL at once, so the shadow records it as the last
        // loaded URL.
        assertEquals("http://127.0.0.1:8765/pages/about", page.getLastLoadedUrl());
        // The first page drops the history before it; the engine keeps the page itself.
        page.getWebViewClient().onPageFinished(web, web.getUrl());
        // The test pushes each page into the shadow's history by hand; with only this one entry,
        // canGoBack is false.
        page.pushEntryToHistory(web.getUrl());
        assertFalse(web.canGoBack());

        // A link of the page: once it has loaded, the back key goes back to the first page.
        page.performSuccessfulPageLoadClientCallbacks();
        // A second page plus a second history entry gives two entries, so canGoBack becomes true.
        web.loadUrl("http://127.0.0.1:8765/pages/rewards");
        page.pushEntryToHistory(web.getUrl());
        // Runs whatever the page client posted to the main thread before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(web.canGoBack());
        // The page's key listener, as the web engine hands it the back key (Robolectric's engine does not).
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        // The listener must consume the key down and call goBack exactly once;
        // getGoBackInvocations counts the shadow's goBack calls.
        assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
    }

    @Test
    public void aPostPageShowsTheServersAnswerToItsJson() throws Exception {
        WebView web = open("f-rewards").findViewById(R.id.wvArticle);
        // The answer arrives from a network call off the main thread, so each round idles the main
        // looper and then sleeps briefly. After 100 rounds the loop gives up, and the asserts
        // below then fail on a null answer.
        for (int i = 0; i < 100 && Shadows.shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowWebView.LoadDataWithBaseURL answer = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        // The answer is loaded with the page URL as its base URL, so relative links in the
        // returned HTML resolve against that page.
        assertEquals("http://127.0.0.1:8765/pages/rewards", answer.baseUrl);
        assertTrue(answer.data, answer.data.contains("Member: guest"));
    }

    @Test
    public void theJsBridgeSharesOpensCollectionsAndProductsRedirectsToLoginAndShowsAToast() throws Exception {
        MainActivityContainer container = open("f-about");
        // The bridge is the object registered under the name AndroidBridge; the test calls its
        // methods directly, as page script would.
        WebViewFragment.NativeBridge bridge = (WebViewFragment.NativeBridge) Shadows.shadowOf(
                (WebView) container.findViewById(R.id.wvArticle)).getJavascriptInterface("AndroidBridge");
        ShadowActivity screen = Shadows.shadowOf(container);

        bridge.shareData("Look at this");
        // getNextStartedActivity pops started intents one at a time, so each check below reads the
        // intent started by the bridge call just before it.
        Intent share = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent carries
        // the shared text.
        assertEquals("Look at this", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        bridge.openCollection("{\"collection_id\": \"c-kitchen\", \"title\": \"Kitchen\"}");
        Intent collection = screen.getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), collection.getComponent().getClassName());
        // The collection_id from the JSON argument is passed on as the ID extra of the product
        // list.
        assertEquals("c-kitchen", collection.getStringExtra("ID"));

        bridge.openProductDetails("{\"product_id\": \"p-mug\"}");
        assertEquals(ProductDetailsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());

        bridge.redirectTo("{\"app_feature_id\": \"loginscreen\"}");
        // Login is started for a result, so it sits on the for-result queue rather than the plain
        // one.
        ShadowActivity.IntentForResult login = screen.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The page's calls come on the web engine's own thread, which has no message loop.
        Thread engine = new Thread(() -> {
            try {
                bridge.showToast("{\"message\": \"Saved to your list\"}");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // join waits for the bridge call to return; idling the main looper then runs what the
        // bridge posted there, and only after that does the toast exist.
        engine.start();
        engine.join();
        ShadowLooper.idleMainLooper();
        assertEquals("Saved to your list", ShadowToast.getTextOfLatestToast());

    }

    @Test
    public void aCheckoutSuccessFromThePageEndsTheScreenWithTheOrder() throws Exception {
        MainActivityContainer container = open("f-about");
        WebViewFragment.NativeBridge bridge = (WebViewFragment.NativeBridge) Shadows.shadowOf(
                (WebView) container.findViewById(R.id.wvArticle)).getJavascriptInterface("AndroidBridge");
        // The finishing work does not happen inside the call: right after it the screen is not
        // finishing, and advancing the main looper by one second lets it run.
        bridge.success("{\"order_name\": \"#1001\", \"payment_mode\": \"Card\"}");
        assertFalse(container.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(container.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(container).getResultCode());
        // The order_name from the JSON comes back as the orderId extra, with RESULT_OK.
        assertEquals("#1001", Shadows.shadowOf(container).getResultIntent().getStringExtra("orderId"));
    }
}
