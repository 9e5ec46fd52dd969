/*
 * Robolectric tests that drive the cart page opened from the main menu's fourth drawer row,
 * against a local server whose config JSON a test may edit before the menu activity is built.
 * setUp starts the server and tearDown stops it around every test. cartPage puts the given lines
 * into the shared cart through AnalyticsTracker and appends a checkout-behaviour integration to
 * the cart_review config. It then taps the row and waits until the page has inflated its container
 * and filled actionParams. Each test then clicks views on the page and checks the cart, started
 * intents, the payment-options fragment or the add-on images.
 */
package garnevel.android.app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import garnevel.android.app.AppHost;
import garnevel.android.app.MainMenuTypeSeven;
import garnevel.android.app.R;
import garnevel.android.app.activities.LoginActivity;
import garnevel.android.app.activities.LoginTest;
import garnevel.android.app.activities.MainActivityContainer;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/** The drawer's cart page (CheckoutFragment), reached from the drawer's Cart row. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutFragmentTest {

    /**
     * Application context from Robolectric; it is used to reach the AnalyticsTracker singleton and
     * to read string resources.
     */
    private Context context;
    /**
     * Menu activity built by cartPage or by the failing-config test; started intents and fragments
     * are read from it.
     */
    private MainMenuTypeSeven menu;
    /**
     * Server returned by AppHost.start; its data() JSON is edited to shape the configs the app
     * receives.
     */
    private StandInServer server;

    /**
     * A fresh server is started for every test.
     */
    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Stops the server started in setUp once each test ends.
     */
    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** The drawer, its Cart row tapped, over a cart of the given variants, with a checkout hook in the cart's config. */
    private CheckoutFragment cartPage(String... variants) throws Exception {
        // One cart line per variant argument, all for product p1 at quantity 1; with no arguments
        // the cart is empty, which the empty-cart test relies on.
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        for (String variant : variants) {
            ProductModel product = new ProductModel();
            product.setProduct_id("p1");
            product.setTitle("Linen Throw");
            ShoppingCartItem line = new ShoppingCartItem();
            line.setProduct(product);
            line.setVariant_id(variant);
            line.setQuantity(1);
            cart.add(line);
        }
        // The cart goes into the tracker before the menu is built, so the page opened from it
        // finds these lines.
        AnalyticsTracker.getInstance(context).setShoppingCartData(cart);
        // A checkout hook: checkout goes on to a page of the store's with the address.
        server.data().getAsJsonObject("configs").getAsJsonObject("cart_review").getAsJsonArray("integrations").add(com.google.gson.JsonParser.parseString(
                "{\"id\": \"i-address\", \"integration_id\": \"i-address\", \"type\": \"checkout_behaviour\", \"value\": \"http://127.0.0.1:8765/pages/checkout_behaviour\"}"));
        // Built only after the cart and config edits above, so the page reads both as it opens.
        menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        // Adapter position 3, the fourth row, is the Cart row; the click swaps the fragment in the
        // content frame.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Runs posted main-looper work so that the fragment transaction has committed before
        // findFragmentById is called.
        ShadowLooper.idleMainLooper();
        CheckoutFragment page = (CheckoutFragment) menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_frame);
        // Waits for inflated views in the page's container and a non-empty actionParams, which
        // means the page has received its config.
        AppHost.await(() -> page.container.getChildCount() > 0 && page.actionParams.size() > 0);
        return page;
    }

    @Test
    public void theCartPageListsTheLinesAndAnAddOnGoesInTheCart() throws Exception {
        // A single line with variant v11, so the list starts with one row.
        CheckoutFragment page = cartPage("v11");
        RecyclerView lines = page.getView().findViewById(R.id.checkout_review_list);
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("Finish the table", page.primaryTitle.getText().toString());

        // The first child of the primary layout's options group is the add-on under test.
        View addOn = ((ViewGroup) page.primaryLayout.findViewById(R.id.checkout_review_options)).getChildAt(0);
        assertEquals("Beeswax Candle", ((TextView) addOn.findViewById(R.id.checkout_option_title)).getText().toString());
        // The click adds a cart line, and the list is awaited until it shows two rows.
        addOn.performClick();
        AppHost.await(() -> lines.getAdapter().getItemCount() == 2);
        // The add-on becomes the second line, at index 1, with variant v31.
        assertEquals("v31", AnalyticsTracker.getInstance(context).getShoppingCartData().get(1).getVariant_id());

        // A line opens its product, with the line's variant.
        lines.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The list is measured at 800 by up to 2000 px and then laid out, so that it has a child
        // view for getChildAt(0) to return.
        lines.layout(0, 0, 800, 2000);
        lines.getChildAt(0).performClick();
        // The product screen is started from the menu activity, so the intent is read from that
        // activity's shadow.
        Intent product = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals("garnevel.android.app.activities.ProductDetailsActivity", product.getComponent().getClassName());
        // The ID extra holds the line's variant v11, not the product id p1.
        assertEquals("v11", product.getStringExtra("ID"));
    }

    @Test
    public void theIntegrationsKeepTheirValuesAndCheckoutCarriesTheBehaviour() throws Exception {
        CheckoutFragment page = cartPage("v11");
        // The product strip shows the collection's products.
        RecyclerView strip = page.container.getChildAt(0).findViewById(R.id.rel_horizontal_reccomended_recycler);
        // The strip's adapter is attached later, so the test waits for it before counting items.
        AppHost.await(() -> strip.getAdapter() != null);
        assertTrue(strip.getAdapter().getItemCount() > 0);

        // The first child of the integrations group is the gift-wrap switch.
        Switch wrap = (Switch) ((ViewGroup) page.getView().findViewById(R.id.checkout_review_integrations)).getChildAt(0);
        EditText slot = page.getView().findViewById(R.id.checkout_time_slot_input);
        slot.performClick();
        // Picks the item at index 1 in the slot dialog, which writes 12:00-15:00 into the field.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("12:00-15:00", slot.getText().toString());
        // Picked again, the dialog marks the slot already chosen.
        slot.performClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());

        // The switch is turned off before checkout, so its integration goes out with an empty
        // value.
        wrap.setChecked(false);
        page.getView().findViewById(R.id.checkout_review_checkout).performClick();
        ShadowLooper.idleMainLooper();
        // The payment-options fragment is found by the tag it is added under.
        PaymentOptionsFragment options = (PaymentOptionsFragment) menu.getSupportFragmentManager().findFragmentByTag("checkout_payment_option_page");
        // The hook's url differs from the address put in the config in cartPage. The expected text
        // is built with JSONObject, so it matches the JSON form of the stored value.
        assertEquals(new JSONObject("{\"url\": \"http://127.0.0.1:8765/pages/shipping\"}").toString(),
                options.hooks.get("setCheckoutBehaviourWithAddress"));
        // The amount is passed on unchanged; a delta of 0 demands an exact match.
        assertEquals(page.paymentAmount, options.paymentAmount, 0f);
        // Gift wrap turned off is an empty value; the slot's value is the one picked.
        assertEquals("", ((IntegrationsModel) options.integrations.get(0)).getValue());
        assertEquals("12:00-15:00", ((IntegrationsModel) options.integrations.get(1)).getValue());
    }

    @Test
    public void shopPayAsksAGuestToLogInThenOpensTheCheckoutPageAtTheShopPayAddress() throws Exception {
        // A cart holding only v31; the web view check at the end expects this variant in the
        // address.
        CheckoutFragment page = cartPage("v31");
        page.getView().findViewById(R.id.checkout_review_checkout).performClick();
        ShadowLooper.idleMainLooper();
        PaymentOptionsFragment options = (PaymentOptionsFragment) menu.getSupportFragmentManager().findFragmentByTag("checkout_payment_option_page");
        // The list is measured unconstrained and laid out at 1000 by 1000, so its rows exist as
        // children.
        RecyclerView list = options.getView().findViewById(R.id.al_paymentl);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The fourth row, index 3, is the payment option under test.
        assertEquals("Shop Pay", ((TextView) list.getChildAt(3)).getText().toString());
        list.getChildAt(3).performClick();
        // With no customer signed in, the option starts the login screen for a result instead of
        // checkout.
        ShadowActivity.IntentForResult login = Shadows.shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // LoginTest.logIn fills and submits the login screen with a test account.
        LoginActivity screen = LoginTest.logIn(login.intent, "maya@example.com", "garnevel1");
        // Passes a bound of 15 to AppHost.await, more than the default used elsewhere.
        AppHost.await(15, screen::isFinishing);
        // Hands the login screen's result code and intent back to the menu, as the system would
        // after the screen finishes.
        Shadows.shadowOf(menu).receiveResult(login.intent, Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
        Intent checkout = Shadows.shadowOf(menu).getNextStartedActivity();
        // The checkout intent carries the chosen payment model under the tag_payment_model key.
        assertEquals("shop_pay", ((PaymentOptionsModel) checkout.getParcelableExtra(context.getString(R.string.tag_payment_model))).getId());
        // The checkout intent is built as a real activity so that its web view can load.
        MainActivityContainer web = Robolectric.buildActivity(MainActivityContainer.class, checkout).setup().get();
        WebView view = web.findViewById(R.id.web_view_pg);
        // String.valueOf turns a null URL into "null", so the check stays false until a URL loads
        // instead of throwing. The prefix holds variant v31 at quantity 1.
        AppHost.await(() -> String.valueOf(view.getUrl()).startsWith("https://garnevel-demo.myshopify.com/cart/v31:1?payment=shop_pay"));
    }

    @Test
    public void anEmptyCartShopsNowFromTheHomeAndOpensTheFavourites() throws Exception {
        // No variants, so the cart is empty and the page shows its empty state.
        CheckoutFragment page = cartPage();
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.checkout_review_empty).getVisibility());
        page.getView().findViewById(R.id.checkout_review_favourites).performClick();
        // The favourites screen is reached through feature_details JSON with container 6 and the
        // localized favourites name.
        Intent favourites = Shadows.shadowOf(menu).getNextStartedActivity();
        JSONObject details = new JSONObject(favourites.getStringExtra("feature_details"));
        assertEquals("6", details.getString("container_id"));
        assertEquals(context.getString(R.string.favourites), details.getString("feature_name"));

        page.getView().findViewById(R.id.checkout_review_shop_now).performClick();
        // Commits the fragment swap that Shop now triggers before the content frame is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_frame) instanceof FeatureFragmentHost);
    }

    @Test
    public void aCartPageWhoseConfigFailsStopsLoading() throws Exception {
        // Removing cart_review before the menu is built leaves the page without its config.
        server.data().getAsJsonObject("configs").remove("cart_review");
        // Repeats cartPage's launch and tap, without seeding a cart or the integration.
        menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper();
        CheckoutFragment page = (CheckoutFragment) menu.getSupportFragmentManager().findFragmentById(R.id.menu_content_frame);
        // The wait is the whole check: the loading view must end up GONE even though the config is
        // absent.
        AppHost.await(() -> page.getView().findViewById(R.id.checkout_review_loading).getVisibility() == View.GONE);
    }


    @Test
    public void anAddOnsPictureShowsAndAMissingOneShowsTheNoImagePicture() throws Exception {
        // The first secondary add-on gets an image address. The check below expects it to fall
        // back to the no-image drawable.
        server.data().getAsJsonObject("configs").getAsJsonObject("cart_review").getAsJsonArray("secondary")
                .get(0).getAsJsonObject().addProperty("image", "http://127.0.0.1:8765/images/missing.png");
        CheckoutFragment page = cartPage("v11");
        View shown = ((ViewGroup) page.primaryLayout.findViewById(R.id.checkout_review_options)).getChildAt(0);
        // The secondary layout's first option is the one given that image address.
        View missing = ((ViewGroup) page.secondaryLayout.findViewById(R.id.checkout_review_options)).getChildAt(0);
        ImageView missingImage = missing.findViewById(R.id.checkout_option_image);
        // Waits until the primary option's progress view is gone and the secondary image shows the
        // no-image drawable, checked through the resource id it was created from.
        AppHost.await(() -> shown.findViewById(R.id.checkout_option_progress).getVisibility() == View.GONE
                && missingImage.getDrawable() != null && Shadows.shadowOf(missingImage.getDrawable()).getCreatedFromResId() == R.drawable.icon_product_no_image);
        // The primary option's image loaded, so it holds a bitmap.
        assertTrue(((ImageView) shown.findViewById(R.id.checkout_option_image)).getDrawable() instanceof BitmapDrawable);
    }
}
