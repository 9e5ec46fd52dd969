package garnevel.android.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import garnevel.android.app.R;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ShoppingCartItem;

/** The cart the service keeps for message 9: add, update and delete of a line. */
@RunWith(RobolectricTestRunner.class)
public class ShopifyServiceTest {

    @Test
    public void cartLinesAddUpUpdateAndGo() {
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
