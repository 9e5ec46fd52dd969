/*
 * Robolectric tests for the More page, reached by clicking the drawer row whose feature_name is
 * "More" and then built as MainActivityContainer from the captured Intent. openMorePage performs
 * that path and waits until the info list has children, so each test starts from a filled page. A
 * Customer passed to it is installed through SDKUtility before the container is built, and
 * tearDown clears it so no session carries into the next test. Dialog actions go through
 * latestDialog, and loss of network is simulated by clearing the active network on the
 * ConnectivityManager shadow.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.activities.AnimatedPanelController;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.SettingsActivity;
import garnevel.android.app.activities.SplashActivity;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import standin.StandInServer;

/** The More page, reached from the drawer's More row: info pages, language, currency, rate, share, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class MorePageTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The customer is set through a static SDKUtility method and so outlives the test;
        // clearing it stops a logged-in customer from changing the next test's page.
        SDKUtility.setCustomer(null);
        AppHost.stop();
    }

    /**
     * Runs the main looper in 100 ms slices, at most seconds × 10 times, and stops early once done
     * is true. For example, await(10, ...) allows up to 100 slices, about 10 seconds of looper
     * time. It returns silently on timeout, so callers assert afterwards.
     */
    private static void await(int seconds, BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < seconds * 10 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The short real sleep lets work on other threads post its results before the next
            // looper slice.
            Thread.sleep(5);
        }
    }

    /** The drawer's More row, as a shopper taps it, and the page it opens once its config is in. */
    private MainActivityContainer openMorePage() throws Exception {
        return openMorePage(null);
    }

    private MainActivityContainer openMorePage(Customer loggedIn) throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        int more = 0;
        // Finds the More feature by name rather than by a fixed position. If no item is named
        // More, getJSONObject throws once the index runs past the array.
        while (!"More".equals(menu.menuItems.getJSONObject(more).getString("feature_name"))) {
            more++;
        }
        rows.findViewHolderForAdapterPosition(more).itemView.performClick();
        Intent page = Shadows.shadowOf(menu).getNextStartedActivity();
        // The More page is expected under container_id "7".
        assertEquals("7", new JSONObject(page.getStringExtra("feature_details")).getString("container_id"));
        // The customer is set after the menu starts but before the container is built, so the
        // container sees the session while it creates its views, such as the logout row.
        if (loggedIn != null) {
            SDKUtility.setCustomer(loggedIn);
        }
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, page).setup().visible().get();
        LinearLayout info = container.findViewById(R.id.more_info_list);
        // Waits up to 10 seconds for the info list to fill, since the page's content arrives after
        // setup returns.
        await(10, () -> info.getChildCount() > 0);
        return container;
    }

    /**
     * Casts the most recent dialog to AppCompat's AlertDialog. A dialog of another type throws
     * ClassCastException, and if no dialog was shown the result is null.
     */
    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    @Test
    public void theMorePageListsItsInfoPagesAndOneOpensInTheContainer() throws Exception {
        MainActivityContainer more = openMorePage();
        LinearLayout info = more.findViewById(R.id.more_info_list);
        // The server data is expected to hold two info pages, the first titled "About us".
        assertEquals(2, info.getChildCount());
        assertEquals("About us", ((TextView) info.getChildAt(0)).getText().toString());
        info.getChildAt(0).performClick();
        Intent page = Shadows.shadowOf(more).getNextStartedActivity();
        JSONObject details = new JSONObject(page.getStringExtra("feature_details"));
        assertEquals("3", details.getString("container_id"));
        MainActivityContainer infoPage = Robolectric.buildActivity(MainActivityContainer.class, page).setup().get();
        assertEquals("http://127.0.0.1:8765/pages/about",
                Shadows.shadowOf((android.webkit.WebView) infoPage.findViewById(R.id.web_content_page)).getLastLoadedUrl());

        // An external link opens in a browser tab.
        info.getChildAt(1).performClick();
        // The second row is expected to be an external link, so its click yields an ACTION_VIEW
        // Intent with the URL rather than another container.
        Intent tab = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://127.0.0.1:8765/pages/about", tab.getDataString());
    }

    @Test
    public void choosingAnotherLanguageClearsTheCachedPagesAndReloadsTheApp() throws Exception {
        MainActivityContainer more = openMorePage();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The cached pages in PAGE_RESPONSE are checked first, so the later empty value shows that
        // the language choice cleared them.
        assertTrue(prefs.getString("PAGE_RESPONSE", "").contains("About us"));
        more.findViewById(R.id.more_language_row).performClick();
        // Picks the second entry in the language dialog, expected to be French with country code
        // "fr".
        latestDialog().getListView().performItemClick(null, 1, 1);
        // The default "x" makes this assert fail if the key was removed rather than set to the
        // empty string.
        assertEquals("", prefs.getString("PAGE_RESPONSE", "x"));
        assertEquals("fr", new JSONObject(prefs.getString("multi_language", "")).getString("country_code"));
        assertEquals("Français", ((TextView) more.findViewById(R.id.more_language_text)).getText().toString());
        // After the language change, the page is expected to restart the app at SplashActivity and
        // finish itself.
        Intent restart = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(more.isFinishing());
    }

    @Test
    public void offlineTheMorePageShowsItsKeptPagesAndTheMessage() throws Exception {
        openMorePage();
        // openMorePage ran online and filled the page cache. Clearing the active network now makes
        // the second container depend on that cache and show the check_internet toast.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A bare feature_details holding only container_id "7" is enough to open the More page.
        Intent page = new Intent(context, MainActivityContainer.class).putExtra("feature_details", "{\"container_id\": \"7\"}");
        MainActivityContainer offline = Robolectric.buildActivity(MainActivityContainer.class, page).setup().get();
        assertEquals(context.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((LinearLayout) offline.findViewById(R.id.more_info_list)).getChildCount());
    }

    @Test
    public void choosingACurrencyConvertsThePrices() throws Exception {
        MainActivityContainer more = openMorePage();
        AnalyticsConfig prices = AnalyticsConfig.getInstance(context);
        // Before any currency is chosen, formatDisplayPrice("10") gives "$10.00".
        assertEquals("$10.00", prices.formatDisplayPrice("10"));
        more.findViewById(R.id.more_currency_row).performClick();
        latestDialog().getListView().performItemClick(null, 1, 1);
        TextView code = more.findViewById(R.id.more_currency_text);
        // The currency code updates asynchronously, so the test waits for "EUR" before checking
        // the converted price.
        await(10, () -> "EUR".equals(code.getText().toString()));
        assertEquals("EUR", code.getText().toString());
        assertEquals("€9.20", prices.formatDisplayPrice("10"));

        // Offline the choice only shows the message.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Offline, choosing position 0 only shows the check_internet toast and leaves the code at
        // EUR.
        more.findViewById(R.id.more_currency_row).performClick();
        latestDialog().getListView().performItemClick(null, 0, 0);
        assertEquals(context.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
        assertEquals("EUR", code.getText().toString());
    }

    @Test
    public void rateUsAndShareTheAppSendTheirIntents() throws Exception {
        MainActivityContainer more = openMorePage();
        more.findViewById(R.id.more_rate_row).performClick();
        // Both rate and share first show a prompt dialog, and its prompt_button goes on to start
        // the Intent.
        latestDialog().findViewById(R.id.prompt_button).performClick();
        Intent rate = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate Intent opens the Play Store listing URL built from the package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + context.getPackageName(), rate.getDataString());

        more.findViewById(R.id.more_share_row).performClick();
        latestDialog().findViewById(R.id.prompt_button).performClick();
        Intent chooser = Shadows.shadowOf(more).getNextStartedActivity();
        // Share goes through a chooser, so the ACTION_SEND Intent sits in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Deep linking is on in the stand-in's app info: the share carries the deep-link host.
        assertEquals("Home goods made to last, from Garnevel\n\n" + context.getString(R.string.deep_link_host),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theSettingsSwitchIsKept() throws Exception {
        MainActivityContainer more = openMorePage();
        more.findViewById(R.id.more_settings_row).performClick();
        Intent open = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
        // A second SettingsActivity built from the same Intent shows the toggle checked, so the
        // setting is stored outside the activity instance.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        CompoundButton toggle = settings.findViewById(R.id.toggle);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertTrue(((CompoundButton) again.findViewById(R.id.toggle)).isChecked());
    }

    @Test
    public void inAnAppThatOpensOnItsLoginScreenLogOutReturnsToIt() throws Exception {
        // Giving the first feature the id "loginscreen" makes this an app that opens on its login
        // screen. Log out is then expected to start AnimatedPanelController and keep the stored
        // features.
        server.data().getAsJsonArray("features").get(0).getAsJsonObject().addProperty("id", "loginscreen");
        Customer customer = new Customer();
        customer.customerAccessToken = new Customer.CustomerAccessToken("t1");
        MainActivityContainer more = openMorePage(customer);
        more.findViewById(R.id.more_logout_row).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the start Intent and the finish are recorded before they
        // are read.
        ShadowLooper.idleMainLooper();
        Intent start = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(AnimatedPanelController.class.getName(), start.getComponent().getClassName());
        assertTrue(more.isFinishing());
        // The app's data stays: the login screen opens again on it.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(prefs.getString("features", "").contains("loginscreen"));
    }

    @Test
    public void logOutClearsTheSessionAndReturnsToTheStart() throws Exception {
        Customer customer = new Customer();
        customer.email = "ana@example.com";
        customer.customerAccessToken = new Customer.CustomerAccessToken("t1");
        MainActivityContainer more = openMorePage(customer);
        View logout = more.findViewById(R.id.more_logout_row);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The customer is cleared after the confirm, so the test waits up to two seconds for it to
        // become null.
        await(2, () -> SDKUtility.getCustomer() == null);
        assertNull(SDKUtility.getCustomer());
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Unlike the login-screen case, a plain log out is expected to empty the stored features.
        assertEquals("", prefs.getString("features", ""));
        Intent start = Shadows.shadowOf(more).getNextStartedActivity();
        assertEquals(AnimatedPanelController.class.getName(), start.getComponent().getClassName());
        assertTrue(more.isFinishing());
    }
}
