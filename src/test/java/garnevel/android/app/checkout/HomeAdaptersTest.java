/*
 * Robolectric tests for the grid home of the Popular feature, opened as container 8 in
 * MainActivityContainer, whose FeatureTabsFragment hides its tab bar and hosts a HomeGridFragment.
 * openPopular waits until the static productList and bannerList hold the first page: two products
 * and three banners. The tests then click banners and grid cells, scroll to load the next page,
 * and stop and restart the server to drive the error and retry views. Started intents are read
 * from the application's shadow, and the cart from AnalyticsTracker.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.activities.ProductActivity;
import garnevel.android.app.activities.ProductDetailsActivity;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ProductModel;

/** The home of a feature without tabs (HomeGridFragment): its banners, its product grid, retry. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdaptersTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * The activity opened by openPopular; tests use it to reach the cart tracker and the
     * connectivity service.
     */
    private MainActivityContainer container;

    /** The menu's "Popular" feature (container "8", no tabs) as the app opens it. */
    private HomeGridFragment openPopular() throws Exception {
        AppHost.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityContainer.class)
                .putExtra("feature_details", new JSONObject().put("feature_name", "Popular").put("app_feature_id", "f-popular")
                        .put("container_id", "8").toString());
        container = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        FeatureTabsFragment tabs = (FeatureTabsFragment) container.getSupportFragmentManager().findFragmentById(R.id.container_content);
        // Waits up to a bound of 10 for the child home fragment and for both static lists to hold
        // the first page.
        AppHost.await(10, () -> tabs.getChildFragmentManager().findFragmentById(R.id.content) != null
                && HomeGridFragment.productList.size() == 2 && HomeGridFragment.bannerList.size() == 3);
        // A feature with no tabs hides the tab bar.
        assertEquals(View.GONE, tabs.tabLayout.getVisibility());
        return (HomeGridFragment) tabs.getChildFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Reads from the application's shadow, so it returns intents started from any activity.
     */
    private Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bannersOpenByTypeAndAProductGoesToTheCart() throws Exception {
        HomeGridFragment home = openPopular();
        RecyclerView grid = home.getView().findViewById(R.id.Recycler);
        // Lays the grid out so that holders exist at the positions used below.
        HomeTest.layOut(grid);
        // Adapter position 0 is the banner row, with one child view per banner.
        ViewGroup banners = (ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView;
        // The first banner opens ProductActivity for category c-gifts.
        banners.getChildAt(0).performClick();
        Intent category = next();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("c-gifts", category.getStringExtra("ID"));
        // The second banner opens product p3, passed as a parcel under TAG.
        banners.getChildAt(1).performClick();
        assertEquals("p3", ((ProductModel) next().getParcelableExtra("TAG")).getProduct_id());
        // The third banner opens a web page in container 4, with its address in elements_json.
        banners.getChildAt(2).performClick();
        JSONObject page = new JSONObject(next().getStringExtra("feature_details"));
        assertEquals("4", page.getString("container_id"));
        assertEquals("http://127.0.0.1:8765/pages/about", page.getJSONObject("elements_json").getString("webview_url"));

        // The first page holds p1 (two variants: no add button) and p2 (two variants); p3 has one.
        grid.scrollBy(0, 400);
        AppHost.await(10, () -> HomeGridFragment.productList.size() == 4);
        HomeTest.layOut(grid);
        // Position 3 is the third product cell, Beeswax Candle.
        grid.scrollToPosition(3);
        HomeTest.layOut(grid);
        View candle = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("Beeswax Candle", ((TextView) candle.findViewById(R.id.home_grid_title)).getText().toString());
        // Its add button puts the product straight into the cart.
        candle.findViewById(R.id.home_grid_add).performClick();
        AppHost.await(10, () -> !AnalyticsTracker.getInstance(container).getShoppingCartData().isEmpty());
        assertEquals("p3", AnalyticsTracker.getInstance(container).getShoppingCartData().get(0).getProduct().getProduct_id());
    }

    @Test
    public void theGridLoadsItsPagesAsItScrollsAndAProductOpensItsPage() throws Exception {
        HomeGridFragment home = openPopular();
        RecyclerView grid = home.getView().findViewById(R.id.Recycler);
        HomeTest.layOut(grid);
        // The adapter counts two items more than the two products of the first page.
        assertEquals(4, grid.getAdapter().getItemCount());
        // The banner row at position 0 spans two columns, and product cells span one.
        assertEquals(2, home.layoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, home.layoutManager.getSpanSizeLookup().getSpanSize(1));
        grid.scrollBy(0, 400);
        AppHost.await(10, () -> HomeGridFragment.productList.size() == 4);
        // After the second page the tracker flags the last page, and the adapter grows by two to
        // six.
        assertEquals(true, AnalyticsTracker.isLastPage);
        assertEquals(6, grid.getAdapter().getItemCount());

        HomeTest.layOut(grid);
        // Position 1 is p1, which opens ProductDetailsActivity with the product under TAG.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = next();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p1", ((ProductModel) product.getParcelableExtra("TAG")).getProduct_id());
    }

    @Test
    public void aHomeThatCannotLoadShowsRetryWhichLoadsIt() throws Exception {
        HomeGridFragment home = openPopular();
        // With the server stopped, refresh fails and the error layout appears.
        AppHost.stop();
        home.refresh();
        AppHost.await(10, () -> home.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.home_unavailable), home.errorText.getText().toString());
        // Offline, retry only says so.
        ConnectivityManager network = (ConnectivityManager) container.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored after the offline step.
        NetworkInfo online = network.getActiveNetworkInfo();
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        // Offline, retry only changes the error text to check_internet.
        home.getView().findViewById(R.id.empty_button).performClick();
        assertEquals(home.getString(R.string.check_internet), home.errorText.getText().toString());
        // The network and server are restored, so the next retry reloads the first page and hides
        // the error layout.
        Shadows.shadowOf(network).setActiveNetworkInfo(online);
        AppHost.start();
        home.getView().findViewById(R.id.empty_button).performClick();
        AppHost.await(10, () -> home.errorLayout.getVisibility() == View.GONE && HomeGridFragment.productList.size() == 2);
        assertEquals(View.GONE, home.errorLayout.getVisibility());
        assertEquals(2, HomeGridFragment.productList.size());
    }
}
