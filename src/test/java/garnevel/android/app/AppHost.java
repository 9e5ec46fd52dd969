package garnevel.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import garnevel.android.app.activities.AnimatedPanelController;
import garnevel.android.app.activities.SplashActivity;
import garnevel.android.app.services.ShopifyService;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.model.ShoppingCartItem;
import standin.StandInServer;

/**
 * What the device and the backend give the app, set up for the tests and the start: the stand-in
 * server on the port the app's settings name, the ShopifyService binding and the Facebook SDK's
 * provider (Robolectric binds no service and creates no provider by itself).
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    /** The app's singletons that keep the Application they were made with. */
    private static final String[] SINGLETONS = {
            "plobalapps.android.baselib.analytics.PlobalFunctions", "plobalapps.android.baselib.analytics.AnalyticsConfig",
            "plobalapps.android.baselib.analytics.AnalyticsTracker", "plobalapps.android.baselib.common.AppSettings",
            "plobalapps.android.baselib.network.NetworkStatus", "ecommerce.plobalapps.shopify.common.Utility",
            "ecommerce.plobalapps.shopify.common.SDKUtility", "garnevel.android.app.bridge.ShareTracker"};

    /**
     * Starts the stand-in server with fresh data and binds the service; stop() ends it. The
     * singletons are dropped, as a new process starts without them: Robolectric gives each test a
     * new Application, which they would otherwise not see.
     */
    public static StandInServer start() throws Exception {
        for (String singleton : SINGLETONS) {
            Field instance = Class.forName(singleton).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        stop();
        server = StandInServer.start(StandInServer.DEFAULT_PORT);
        // The Vimeo extractor stand-in asks the stand-in server for a video's player config.
        System.setProperty("vimeo.player", "http://127.0.0.1:" + StandInServer.DEFAULT_PORT);
        Application app = RuntimeEnvironment.getApplication();
        // The Facebook SDK's provider sets the SDK up (once a process, from the manifest's app id).
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShopifyService.class), service.onBind(null));
        return server;
    }

    /**
     * Lets the screen work (requests to the stand-in, animations, timers) until it starts the next
     * screen, for up to 15 s of its clock; gives that screen's Intent, or null.
     */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        Intent next = null;
        for (int step = 0; step < 150 && next == null; step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /**
     * The app's start as a shopper makes it: the splash's start button, then the panel controller;
     * gives the Intent of the screen the panels open.
     */
    public static Intent launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.start_button).performClick();
        Intent panels = awaitNextActivity(splash);
        return awaitNextActivity(Robolectric.buildActivity(AnimatedPanelController.class, panels).setup().get());
    }

    /** Lets the app work (its requests to the stand-in, its timers) for up to 10 s until done holds. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 200 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    /** The app's cart (kept on the device) as one line of the variant. */
    public static void cart(String variantId, int quantity) {
        ShoppingCartItem line = new ShoppingCartItem();
        line.setVariant_id(variantId);
        line.setQuantity(quantity);
        ArrayList<ShoppingCartItem> cart = new ArrayList<>();
        cart.add(line);
        AnalyticsTracker.getInstance(RuntimeEnvironment.getApplication()).setShoppingCartData(cart);
    }

    /** Lets the app work (its requests to the stand-in, its timers) for up to the seconds of its clock until done holds. */
    public static void await(int seconds, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < seconds * 10 && !done.getAsBoolean(); step++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    /** The card sheet's form filled with a good card, and its pay button pressed. */
    public static void payByCard(android.view.View form) {
        ((android.widget.EditText) form.findViewById(R.id.numberEditText)).setText("4242424242424242");
        ((android.widget.EditText) form.findViewById(R.id.firstNameEditText)).setText("Ann");
        ((android.widget.EditText) form.findViewById(R.id.lastNameEditText)).setText("Lee");
        ((android.widget.EditText) form.findViewById(R.id.expiryEditText)).setText("12/30");
        ((android.widget.EditText) form.findViewById(R.id.verificationCodeEditText)).setText("123");
        form.findViewById(R.id.creditCardHeaderText).performClick();
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
