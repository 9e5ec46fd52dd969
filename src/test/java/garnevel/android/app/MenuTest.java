/*
 * Robolectric tests that drive the app's menu activities against a local server whose JSON data
 * each test can edit before launch. setUp starts the server through AppHost and tearDown stops it,
 * so every test begins from the server's default data. Any change to server.data() has to be made
 * before AppHost.launch() if the launched menu is to see it. The tests click rows in RecyclerViews
 * and read the started Intent from a shadow. Where it matters, they build the next activity from
 * that Intent to check what it loads.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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

import garnevel.android.app.activities.MainActivityContainer;
import standin.StandInServer;

/** The main menus: the drawer's features, the category side menu, referrals. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Kept so tests can edit the served JSON (features, app_info, configs) before the activity
     * under test loads it.
     */
    private StandInServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void theDrawerListsTheFeaturesAndARowOpensItsPage() throws Exception {
        // The drawer's row count must equal the served features array, so adding or removing a
        // feature in the server data changes this expectation.
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        assertEquals(server.data().getAsJsonArray("features").size(), rows.getAdapter().getItemCount());

        // Position 6 is expected to hold a feature whose details carry container_id "4" and whose
        // page loads the about URL; reordering the served features breaks both asserts.
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        Intent page = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals("4", new JSONObject(page.getStringExtra("feature_details")).getString("container_id"));
        // The container is built from the captured Intent alone, which checks that feature_details
        // is enough for it to pick its page and load the URL.
        MainActivityContainer container = Robolectric.buildActivity(MainActivityContainer.class, page).setup().get();
        WebView web = container.findViewById(R.id.wvArticle);
        assertEquals("http://127.0.0.1:8765/pages/about", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theSideMenuDrillsIntoNestedCategories() throws Exception {
        // With menu_type set to "3" before launch, AppHost.launch() is expected to return an
        // Intent for MainMenuTypeThree, as the next assert checks.
        server.data().getAsJsonObject("app_info").addProperty("menu_type", "3");
        Intent menuIntent = AppHost.launch();
        assertEquals(MainMenuTypeThree.class.getName(), menuIntent.getComponent().getClassName());
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, menuIntent).setup().visible().get();
        RecyclerView side = menu.findViewById(R.id.side_menu_list);
        // The side rows are read only after this wait; before it,
        // findViewHolderForAdapterPosition(0) may still be null.
        AppHost.awaitNextActivity(menu);
        View allProducts = side.findViewHolderForAdapterPosition(0).itemView;
        allProducts.findViewById(R.id.side_menu_row_layout).performClick();
        RecyclerView children = allProducts.findViewById(R.id.side_menu_row_sub_list);
        assertEquals(View.VISIBLE, children.getVisibility());
        assertEquals(2, children.getAdapter().getItemCount());

        // The sub list is measured and laid out by hand at 800 wide and up to 2000 high so that
        // its row views exist; without a layout pass, getChildAt(1) has no child to return.
        children.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        children.layout(0, 0, 800, 2000);
        children.getChildAt(1).findViewById(R.id.side_menu_row_layout).performClick();
        // Reading the application's shadow catches the start whichever context the child row uses
        // to launch the category.
        Intent category = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("garnevel.android.app.activities.ProductActivity", category.getComponent().getClassName());
        assertEquals("c-gifts", category.getStringExtra("ID"));
    }

    @Test
    public void aSideMenuThemeWithoutATextColorStillExpandsARow() throws Exception {
        server.data().getAsJsonObject("app_info").addProperty("menu_type", "3");
        // Removing text_color from the side menu's theme model checks that expanding a row does
        // not depend on that key being present.
        server.data().getAsJsonObject("configs").getAsJsonObject("side_menu").getAsJsonObject("theme_model").remove("text_color");
        MainMenuTypeThree menu = Robolectric.buildActivity(MainMenuTypeThree.class, AppHost.launch()).setup().visible().get();
        RecyclerView side = menu.findViewById(R.id.side_menu_list);
        // Waits until the first side row is bound, since the adapter may fill after setup returns.
        AppHost.await(() -> side.findViewHolderForAdapterPosition(0) != null);
        View allProducts = side.findViewHolderForAdapterPosition(0).itemView;
        allProducts.findViewById(R.id.side_menu_row_layout).performClick();
        assertEquals(View.VISIBLE, allProducts.findViewById(R.id.side_menu_row_sub_list).getVisibility());
    }

    @Test
    public void theInstallReferrerIsStoredAndAReferralLinkOpensItsScreen() throws Exception {
        // The receiver is called directly with a referrer extra. The stored value is the deep-link
        // host string, a slash and the raw referrer, for example host + "/utm_source=friend".
        new ReferrerListener().onReceive(context, new Intent().putExtra("referrer", "utm_source=friend"));
        assertEquals(context.getString(R.string.deep_link_host) + "/utm_source=friend",
                context.getSharedPreferences(context.getPackageName(), 0).getString(context.getString(R.string.deeplink_referrer_url), ""));

        // A referral query on target_url is expected to make the menu open the Shop feature and
        // store referral_data in the package-named preferences.
        Intent link = AppHost.launch().putExtra("target_url", "https://garnevel.app/welcome?referral=GARN-77");
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, link).setup().get();
        Intent opened = AppHost.awaitNextActivity(menu);
        assertEquals("Shop", new JSONObject(opened.getStringExtra("feature_details")).getString("feature_name"));
        assertTrue(context.getSharedPreferences(context.getPackageName(), 0).contains("referral_data"));
    }
}
