/*
 * Robolectric tests for parts of the product page that load from the server after
 * ProductDetailsTest.open builds the page for "p1". The HTML integration container is expected to
 * hold a spinner wrapper at index 0 and a WebView at index 1. The WebView stays hidden until its
 * client's onPageFinished runs. The JavaScript interface registered as "ProductDetails" is called
 * directly to drive the product label.
 */
package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import garnevel.android.app.activities.ProductDetailsActivity;
import garnevel.android.app.activities.WebViewTitleActivity;

/** The product page's HTML integrations: fetched, loaded into a web view, shown when the page finishes; their script sets the label. */
@RunWith(RobolectricTestRunner.class)
public class ProductDescriptionTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    @Test
    public void htmlIntegrationLoadsInThePageWebViewAndShowsWhenFinished() throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open("p1");
        ViewGroup container = page.findViewById(R.id.pdp_html_integrations);
        // Waits up to 15 seconds for both children and for the WebView to receive
        // loadDataWithBaseURL, since the integration HTML is fetched asynchronously.
        AppHost.await(15, () -> container.getChildCount() == 2
                && Shadows.shadowOf((WebView) container.getChildAt(1)).getLastLoadDataWithBaseURL() != null);
        WebView web = (WebView) container.getChildAt(1);
        ShadowWebView.LoadDataWithBaseURL loaded = Shadows.shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("http://127.0.0.1:8765/pages/details", loaded.baseUrl);
        assertTrue(loaded.data.contains("Product details"));
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pdp_description_error).getVisibility());

        // Robolectric's WebView does not render pages, so the client's onPageFinished is called
        // directly. That call is expected to reveal the WebView and hide the spinner.
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, loaded.baseUrl);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The spinner is the first child of the wrapper at index 0.
        View spinner = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void pageScriptSetsTheProductLabel() throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open("p1");
        ViewGroup container = page.findViewById(R.id.pdp_html_integrations);
        AppHost.await(15, () -> container.getChildCount() == 2);
        // The interface object is taken from the WebView's shadow under "ProductDetails", the name
        // the page script uses to reach it.
        ProductDetailsActivity.ProductDetailsUpdater script = (ProductDetailsActivity.ProductDetailsUpdater)
                Shadows.shadowOf((WebView) container.getChildAt(1)).getJavascriptInterface("ProductDetails");
        TextView label = page.findViewById(R.id.pdp_label);

        script.updateLabel("{\"label\": \"Back in stock\", \"visible\": true}");
        // The label change is expected to reach the view through the main looper, so the looper is
        // idled before the label is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Back in stock", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());

        // JSON with only visible false hides the label but keeps its last text.
        script.updateLabel("{\"visible\": false}");
        ShadowLooper.idleMainLooper();
        assertEquals("Back in stock", label.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
    }

    @Test
    public void sizeChartOpensTheTitledWebPage() throws Exception {
        ProductDetailsActivity page = ProductDetailsTest.open("p1");
        View sizeChart = page.findViewById(R.id.pdp_size_chart);
        // The size chart becomes visible only after the product loads. Its click is expected to
        // open WebViewTitleActivity with the details page URL and the product title.
        AppHost.await(15, () -> sizeChart.getVisibility() == View.VISIBLE);
        sizeChart.performClick();
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewTitleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/pages/details", opened.getStringExtra("url"));
        assertEquals("Linen Throw", opened.getStringExtra("title"));
    }
}
