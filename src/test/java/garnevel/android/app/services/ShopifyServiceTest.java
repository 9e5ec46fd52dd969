/*
 * Tests ShopifyService directly and through its bound Messenger. The cart test calls updateCart
 * with Bundles built by cartMessage, where the TAG string picks add, update or delete, then reads
 * AnalyticsTracker's cart data and AppState.cartCount. The other two tests start the server
 * through AppHost, clear the SDK checkout with SDKUtility.setCheckoutNew(null), and send messages
 * 46 and 16 through send, which drives the main looper until a reply arrives.
 */
package garnevel.android.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;


import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;

import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ShoppingCartItem;

/** The service's messages: the cart (9), data requests (16) and card payment (46). */
@RunWith(RobolectricTestRunner.class)
public class ShopifyServiceTest {

    @Test
    public void cartLinesAddUpUpdateAndGo() {
        // AnalyticsTracker keeps cart data between calls, so it is cleared first. Two adds of
        // variant v21 merge into one line: 2 + 1 = 3. An update sets the line to the ID value 5,
        // and a delete empties the cart to 0. A second delete finds no line and returns false.
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        AnalyticsTracker.getInstance(service).setShoppingCartData(null);
        assertTrue(service.updateCart(cartMessage(service, R.string.add, 2, 0)));
        assertTrue(service.updateCart(cartMessage(service, R.string.add, 1, 0)));
        assertEquals(1, AnalyticsTracker.getInstance(service).getShoppingCartData().size());
        assertEquals(3, AppState.cartCount);

        assertTrue(service.updateCart(cartMessage(service, R.string.tag_update, 3, 5)));
        assertEquals(5, AppState.cartCount);

        assertTrue(service.updateCart(cartMessage(service, R.string.delete, 5, 0)));
        assertEquals(0, AppState.cartCount);
        assertFalse(service.updateCart(cartMessage(service, R.string.delete, 5, 0)));
    }

    @Test
    public void aCardPaymentMessageIsAnsweredWithTheOrder() throws Exception {
        // The server is told to accept payments. AppHost.cart is given variant v41 and quantity 1
        // after the service starts, and then the stored checkout is cleared.
        AppHost.start().acceptPayments(true);
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        AppHost.cart("v41", 1);
        SDKUtility.setCheckoutNew(null);

        // Message 46 carries TAG set to the add string and the card fields as JSON under the
        // tag_model_json key. The reply keeps what 46 and reports REQUEST_STATUS true and order id
        // 1001.
        Bundle card = new Bundle();
        card.putString("TAG", service.getString(R.string.add));
        card.putString(service.getString(R.string.tag_model_json), new JSONObject().put("number", "4242424242424242")
                .put("firstName", "Ana").put("lastName", "B").put("expireMonth", "12").put("expireYear", "30")
                .put("verificationCode", "123").toString());
        Message reply = send(service, 46, card);
        // This class has no @After, so the server is stopped before the asserts; a failing assert
        // then cannot leave it running.
        AppHost.stop();
        assertEquals(46, reply.what);
        assertTrue(reply.getData().getBoolean("REQUEST_STATUS"));
        assertEquals("1001", reply.getData().getString("orderId"));
    }

    @Test
    public void dataRequestsAreAnsweredUnderTheirId() throws Exception {
        AppHost.start();
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        SDKUtility.setCheckoutNew(null);
        // One Bundle is reused with ID swapped. get_url is answered in TAG with a checkout address
        // under store_base_url that ends in /web. config is answered with JSON under the config
        // key whose checkout_backpress is true.
        Bundle request = new Bundle();
        request.putString("ID", service.getString(R.string.get_url));
        String page = send(service, 16, request).getData().getString("TAG");
        request.putString("ID", service.getString(R.string.config));
        Bundle config = send(service, 16, request).getData();
        AppHost.stop();
        assertTrue(page.startsWith(service.getString(R.string.store_base_url) + "checkouts/"));
        assertTrue(page.endsWith("/web"));
        assertTrue(new JSONObject(config.getString(service.getString(R.string.config))).getBoolean("checkout_backpress"));
    }

    /** Sends a message to the service as a screen does and gives its answer. */
    private static Message send(ShopifyService service, int what, Bundle data) throws Exception {
        // A one-slot array lets the anonymous handler pass the reply out.
        Message[] reply = new Message[1];
        Message message = Message.obtain(null, what);
        message.setData(data);
        // The handler runs on the main looper, so replies are delivered only while the loop below
        // idles that looper.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The copy is needed because the looper recycles the delivered message once
                // handleMessage returns.
                reply[0] = Message.obtain(msg);
            }
        });
        // The service's binder is wrapped in a Messenger, as a bound screen would use it.
        new Messenger(service.onBind(null)).send(message);
        // Idles the main looper and sleeps 10 ms up to 300 times, about 3 seconds in all. If
        // nothing arrives, null is returned and the caller's first use of the reply throws.
        for (int i = 0; i < 300 && reply[0] == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return reply[0];
    }

    /**
     * Every message addresses the same variant, v21. The ID int is the new quantity for an update;
     * add and delete pass 0.
     */
    private static Bundle cartMessage(Context context, int tag, int quantity, int newQuantity) {
        ShoppingCartItem item = new ShoppingCartItem();
        item.setVariant_id("v21");
        item.setQuantity(quantity);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", context.getString(tag));
        bundle.putParcelable(context.getString(R.string.cart_item), item);
        bundle.putInt("ID", newQuantity);
        return bundle;
    }
}
