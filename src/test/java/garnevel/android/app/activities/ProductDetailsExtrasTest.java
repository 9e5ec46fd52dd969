/*
 * Opens ProductDetailsActivity for product p1 against the server's catalogue and checks the page's
 * integrations. These are related products with and without a list filter, an HTML page kept
 * behind a button, a list of links, a checkout hook and the JavaScript bridge a page script uses,
 * plus the image and description fallbacks. setUp adds two integrations to the product-page config
 * before any page opens, so every test sees them. Tests change server data through
 * AppHost.start().data() before opening or reloading a page, and wait on the view tree with
 * AppHost.await because content arrives asynchronously.
 */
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

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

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
        // Two more of the page's integrations: an HTML page kept for its button, and a list of the link integrations.
        JsonArray integrations = AppHost.start().data().getAsJsonObject("configs").getAsJsonObject("product_page")
                .getAsJsonArray("integrations");
        // The html integration's extra_details is itself a JSON string, escaped twice here, asking
        // for popup display.
        integrations.add(JsonParser.parseString("{\"integration_id\": \"shipping\", \"type\": \"html\", \"label\": \"Shipping\","
                + " \"value\": \"http://127.0.0.1:8765/pages/shipping\", \"extra_details\": \"{\\\"display_mode\\\": \\\"popup\\\"}\"}"));
        // A list integration whose value selects the pages of type "link".
        integrations.add(JsonParser.parseString("{\"integration_id\": \"guides\", \"type\": \"list\", \"label\": \"Guides\", \"value\": \"link\"}"));
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /**
     * Builds the intent the page expects: a ProductModel carrying only the id under "TAG", 0 under
     * "ID", and the list's selected filters, which may be null for no filter.
     */
    private static ProductDetailsActivity open(String productId, ArrayList<String> filters) {
        ProductModel summary = new ProductModel();
        summary.setProduct_id(productId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("TAG", summary).putExtra("ID", 0).putStringArrayListExtra("selected_filters", filters);
        return Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().visible().get();
    }

    private static Button button(ProductDetailsActivity page, String label) throws InterruptedException {
        ViewGroup integrations = page.findViewById(R.id.pdp_integrations);
        // A one-slot array lets the lambda hand the button out; if several children share the
        // label, the last one scanned wins.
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
        // The related section exists only once loaded, so both the null check and the visibility
        // check are needed before the list is returned.
        AppHost.await(() -> page.findViewById(R.id.layoutRelatedProducts) != null
                && page.findViewById(R.id.layoutRelatedProducts).getVisibility() == View.VISIBLE);
        return page.findViewById(R.id.recyclerViewRelatedProducts);
    }

    @Test
    public void relatedProductsShowTheCollectionInTheirSectionFilteredByTheListsChoice() throws Exception {
        RecyclerView related = relatedList(open("p1", null));
        assertEquals(3, related.getAdapter().getItemCount());
        // The progress bar sits beside the list in its grandparent and is hidden once the items
        // arrive.
        assertEquals(View.GONE, ((View) related.getParent().getParent()).findViewById(R.id.relativeProgressBar).getVisibility());

        // With the filter option:Large the same collection narrows from three products to one.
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
        // The click opens an AlertDialog whose view is a WebView.
        shipping.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView shown = (WebView) Shadows.shadowOf(dialog).getView();
        // The WebView is loaded with the fetched HTML, with the page URL as base so relative links
        // resolve against it.
        assertTrue(Shadows.shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Shipping policy"));
        assertEquals("http://127.0.0.1:8765/pages/shipping", Shadows.shadowOf(shown).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void listIntegrationOffersThePagesLinksOfItsType() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        button(page, "Guides").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists only the titles of pages of type link, here a single one.
        assertEquals(Arrays.asList("Care guide"), Arrays.asList(Shadows.shadowOf(dialog).getItems()));
    }

    @Test
    public void checkoutHookIsKeptAndThePageScriptResetsIt() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        // The hook is read from a page the server serves, so the test waits until it is stored
        // under setCheckoutBehaviourWithAddress; checkoutParams holds it as JSON text whose url is
        // checked.
        AppHost.await(() -> page.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress"));
        assertEquals("http://127.0.0.1:8765/pages/shipping",
                new JSONObject(page.checkoutParams.get("setCheckoutBehaviourWithAddress")).getString("url"));

        ViewGroup html = page.findViewById(R.id.pdp_html_integrations);
        // Two HTML integrations are added; the second WebView is the one exposing the
        // ProductDetails JavaScript interface the page script calls.
        AppHost.await(() -> html.getChildCount() == 2);
        ProductDetailsActivity.ProductDetailsUpdater script = (ProductDetailsActivity.ProductDetailsUpdater)
                Shadows.shadowOf((WebView) html.getChildAt(1)).getJavascriptInterface("ProductDetails");
        script.setDescription("Hand-woven in Lisbon");
        assertEquals("Hand-woven in Lisbon", ((android.widget.EditText) page.findViewById(R.id.productDescEditText)).getText().toString());
        script.setLabel("{\"label\": \"Last few\", \"visible\": true}");
        assertEquals("Last few", page.labelView.getText().toString());
        assertEquals(View.VISIBLE, page.labelView.getVisibility());

        script.executeAction("openUrl", "http://127.0.0.1:8765/pages/details");
        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8765/pages/details", opened.getDataString());

        // Setting an event attribute and hiding the main action first makes reset's effects
        // visible: it shows the action again, drops the hook and clears the attribute.
        AppState.eventAttributes.put("Source", "search");
        page.mainActionView.setVisibility(View.GONE);
        script.reset();
        assertEquals(View.VISIBLE, page.mainActionView.getVisibility());
        assertFalse(page.checkoutParams.containsKey("setCheckoutBehaviourWithAddress"));
        assertNull(AppState.eventAttributes.get("Source"));
    }

    @Test
    public void aHookPageWithoutActionsDropsTheKeptHook() throws Exception {
        ProductDetailsActivity page = open("p1", null);
        AppHost.await(() -> page.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress"));
        // The hook's page no longer gives actions when the product loads again (as the page's retry loads it).
        AppHost.start().data().getAsJsonObject("pages").addProperty("pdp-hook", "{}");
        // reloadProduct loads the product again as the retry would, and the stored hook is then
        // removed because the page now gives no actions.
        page.reloadProduct();
        AppHost.await(() -> !page.actionParamsMap.containsKey("setCheckoutBehaviourWithAddress"));
    }

    @Test
    public void aPictureThatFailsTwiceShowsTheNoImagePicture() throws Exception {
        // Points the first product's first image at a URL the server does not serve.
        AppHost.start().data().getAsJsonArray("products").get(0).getAsJsonObject().getAsJsonArray("images").get(0)
                .getAsJsonObject().addProperty("src", "http://127.0.0.1:8765/images/missing.png");
        ProductDetailsActivity page = open("p1", null);
        ViewGroup pager = page.findViewById(R.id.pdp_image_pager);
        // Each pager page holds the picture at child 0 and a loader at child 1; the wait ends when
        // the loader is hidden.
        AppHost.await(() -> pager.getChildCount() == 1 && ((ViewGroup) pager.getChildAt(0)).getChildAt(1).getVisibility() == View.GONE);
        android.widget.ImageView picture = (android.widget.ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // After the failed loads the picture falls back to the no-image drawable.
        assertEquals(R.drawable.icon_product_no_image, Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFoldedDescriptionUnfoldsOnATap() throws Exception {
        // Turns on the folded description in the product-page config.
        AppHost.start().data().getAsJsonObject("configs").getAsJsonObject("product_page").addProperty("is_more_section", true);
        ProductDetailsActivity page = open("p1", null);
        android.widget.TextView description = page.findViewById(R.id.productDescEditText);
        AppHost.await(() -> description.getText().length() > 0);
        // Folded, the description shows four lines; a tap lifts the limit to Integer.MAX_VALUE.
        assertEquals(4, description.getMaxLines());
        description.performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
    }
}
