package garnevel.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import garnevel.android.app.activities.MainActivityContainer;
import garnevel.android.app.checkout.CartFragment;
import garnevel.android.app.services.ShopifyService;
import io.reactivex.Observer;
import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.callback.ResponseCallback;
import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ConfigModel;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

/** The first cart variant: its cart changes through ShopifyService, validation, config and integrations. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    private Context context;
    private MainActivityContainer host;
    private CartFragment cart;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        context = RuntimeEnvironment.getApplication();
        ShopifyService.saveCart(context, new ArrayList<ShoppingCartItem>());
        Intent intent = new Intent(context, MainActivityContainer.class);
        intent.putExtra("feature_details", new JSONObject().put("feature_name", "Cart").toString());
        host = Robolectric.buildActivity(MainActivityContainer.class, intent).setup().visible().get();
        cart = new CartFragment();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container_content, cart).commitNow();
    }

    @After
    public void tearDown() {
        AppHost.stop();
    }

    /** A package-private class of the cart, made as the cart makes it. */
    private static Object make(String name, Object... args) throws Exception {
        Constructor<?> made = Class.forName("garnevel.android.app.checkout." + name).getDeclaredConstructors()[0];
        made.setAccessible(true);
        return made.newInstance(args);
    }

    private Object field(String name) throws Exception {
        Field field = CartFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(cart);
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 100 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private int cartSize() {
        return AnalyticsTracker.getInstance(context).getShoppingCartData().size();
    }

    private static ProductModel product(String title, String variantId) {
        ProductModel product = new ProductModel();
        product.setTitle(title);
        Variant variant = new Variant();
        variant.setVariants_Id(variantId);
        product.getVariantList().add(variant);
        return product;
    }

    private String lines() {
        return ((TextView) host.findViewById(R.id.cart_first_lines)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void productsAreAddedToAndRemovedFromTheCartThroughTheService() throws Exception {
        Object callback = make("CartFragment$CartActionCallback", cart);
        ArrayList<ProductModel> products = new ArrayList<>();
        products.add(product("Stoneware Mug", "v21"));
        products.add(new ProductModel()); // no variant: skipped, the rest still go
        products.add(product("Linen Apron", "v31"));
        ((DisposableObserver<ArrayList<ProductModel>>) make("AddToCartObserver", callback, "", 2, new LinkedHashMap<>())).onNext(products);
        settle(() -> cartSize() == 2 && lines().contains("Linen Apron"));
        assertEquals(2, cartSize());
        assertEquals("Stoneware Mug x 2\nLinen Apron x 2", lines());

        ArrayList<ProductModel> removed = new ArrayList<>();
        removed.add(product("Stoneware Mug", "v21"));
        ((DisposableObserver<ArrayList<ProductModel>>) make("RemoveFromCartObserver", callback, new LinkedHashMap<>())).onNext(removed);
        settle(() -> cartSize() == 1 && !lines().contains("Mug"));
        assertEquals("Linen Apron x 2", lines());
        assertEquals(View.GONE, host.findViewById(R.id.cart_first_loading).getVisibility());
    }

    @Test
    public void aValidatedItemGoesIntoTheCartAndAFailedValidationSaysSo() throws Exception {
        ShoppingCartItem item = new ShoppingCartItem();
        item.setProduct(product("Linen Apron", "v31"));
        item.setVariant_id("v31");
        item.setQuantity(1);
        ((ResultCallback) make("CartValidationCallback", make("CartFragment$CartOperationCallback", cart))).onSuccess(item);
        settle(() -> cartSize() == 1);
        assertEquals("Linen Apron x 1", lines());

        ((ResponseCallback) make("CartUpdateListener", make("CartValidationListener", cart))).onFailure(null);
        assertEquals(context.getString(R.string.cart_valiaton_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, cartSize());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theConfigShowsTheCouponFieldAndTheItemSections() throws Exception {
        ConfigModel config = new ConfigModel();
        config.object3 = new JSONObject().put("has_discount_coupon", true).put("has_gift_card", false).put("title", "You may also like");
        ArrayList<String> section = new ArrayList<>();
        section.add("Tea Towel");
        config.object2 = section;
        ((DisposableObserver<ConfigModel>) make("HomeConfigSubscriber", cart)).onNext(config);
        assertEquals(View.VISIBLE, host.findViewById(R.id.discount_coupon_field_main).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.cart_first_gift_card).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.or_label).getVisibility());
        assertEquals("You may also like", ((TextView) host.findViewById(R.id.cart_first_title)).getText().toString());
        TextView row = (TextView) ((android.view.ViewGroup) host.findViewById(R.id.cart_first_section2)).getChildAt(0);
        assertEquals("Tea Towel", row.getText().toString());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aRequiredIntegrationsAnswerClearsTheErrorAndKeepsItsCheckoutBehaviour() throws Exception {
        ((List<String>) field("requiredIntegrationIds")).add("gift_wrap");
        ((Map<String, Boolean>) field("integrationStatus")).put("gift_wrap", false);
        host.findViewById(R.id.cart_first_error).setVisibility(View.VISIBLE);
        Object integration = new com.google.gson.Gson().fromJson("{\"integration_id\":\"gift_wrap\",\"required\":true}",
                plobalapps.android.baselib.model.IntegrationsModel.class);
        ((Observer<JSONObject>) make("CheckoutActionObserver", cart, integration)).onNext(new JSONObject(
                "{\"actions\":[{\"call\":\"setCheckoutBehaviourWithAddress\",\"params\":{\"url\":\"https://example.test/a\"}}]}"));
        assertEquals(View.GONE, host.findViewById(R.id.cart_first_error).getVisibility());
        assertTrue(((Map<String, String>) field("checkoutBehaviours")).get("setCheckoutBehaviourWithAddress").contains("example.test"));
    }
}
