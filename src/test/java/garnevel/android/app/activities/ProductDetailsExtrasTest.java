package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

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

import java.util.ArrayList;
import java.util.Arrays;

import garnevel.android.app.AppHost;
import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ProductModel;

/** The product page's integrations beyond reviews: related products, kept pages, lists, hooks, the page script. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsExtrasTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    private static ProductDetailsActivity open(String productId, ArrayList<String> filters) {
        ProductModel summary = new ProductModel();
        summary.setProduct_id(productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("TAG", summary).putExtra("ID", 0).putStringArrayListExtra("selected_filters", filters);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().visible().get();
    }

    private static Button button(ProductDetailsActivity page, String label) throws InterruptedException {
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        Button[] found = new Button[1];
        AppHost.await(() -> {
            for (int i = 0; i < integrations.getChildCount(); i++) {
                View child = integrations.getChildAt(i);
                if (child instanceof Button && label.equals(((Button) child).getText().toString())) {
                    found[0] = (Button) child;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView relatedList(ProductDetailsActivity page) throws InterruptedException {
        AppHost.await(() -> page.findViewById(R.id.layoutRelatedProducts) != null
                && page.findViewById(R.id.layoutRelatedProducts).getVisibility() == View.VISIBLE);
        return page.findViewById(R.id.recyclerViewRelatedProducts);
    }

    @Test
    public void relatedProductsShowTheCollectionInTheirSectionFilteredByTheListsChoice() throws Exception {
        RecyclerView related = relatedList(open("p1", null));
        assertEquals(3, related.getAdapter().getItemCount());
        assertEquals(View.GONE, ((View) related.getParent().getParent()).findViewById(R.id.relativeProgressBar).getVisibility());

        RecyclerView filtered = relatedList(open("p1", new ArrayList<>(Arrays.asList("option:Large"))));
        AppHost.await(() -> filtered.getAdapter().getItemCount() == 1);
    }

    @Test
    public void keptHtmlPageOpensInADialogOnceFetched() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        Button shipping = button(page, "Shipping");
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        // Fetched: the spinner's layout is hidden and the page is kept for the button.
        View spinner = integrations.getChildAt(integrations.indexOfChild(shipping) + 1);
        AppHost.await(() -> spinner.getVisibility() == View.GONE);
        shipping.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView shown = (WebView) Shadows.shadowOf(dialog).getView();
        assertTrue(Shadows.shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Shipping policy"));
        assertEquals("http://127.0.0.1:8765/pages/shipping", Shadows.shadowOf(shown).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void listIntegrationOffersThePagesLinksOfItsType() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        button(page, "Guides").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Care guide"), Arrays.asList(Shadows.shadowOf(dialog).getItems()));
    }

    @Test
    public void checkoutHookIsKeptAndThePageScriptResetsIt() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        AppHost.await(() -> page.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress"));
        assertEquals("http://127.0.0.1:8765/pages/shipping",
                new JSONObject(page.checkoutParams.get("setCheckoutBehaviourWithAddress")).getString("url"));

        ViewGroup html = page.findViewById(R.id.pdp_html_integrations);
        AppHost.await(() -> html.getChildCount() == 2);
        ProductDetailsActivity.ProductDetailsUpdater script = (ProductDetailsActivity.ProductDetailsUpdater)
                Shadows.shadowOf((WebView) html.getChildAt(1)).getJavascriptInterface("ProductDetails");
        script.setDescription("Hand-woven in Lisbon");
        assertEquals("Hand-woven in Lisbon", ((android.widget.EditText) page.findViewById(R.id.productDescEditText)).getText().toString());
        script.setLabel("{\"label\": \"Last few\", \"visible\": true}");
        assertEquals("Last few", page.labelView.getText().toString());
        assertEquals(View.VISIBLE, page.labelView.getVisibility());

        AppState.eventAttributes.put("Source", "search");
        page.mainActionView.setVisibility(View.GONE);
        script.reset();
        assertEquals(View.VISIBLE, page.mainActionView.getVisibility());
        assertFalse(page.checkoutParams.containsKey("setCheckoutBehaviourWithAddress"));
        assertNull(AppState.eventAttributes.get("Source"));
    }
}
