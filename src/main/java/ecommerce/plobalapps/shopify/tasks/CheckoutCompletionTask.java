package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;

import java.util.ArrayList;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.services.ShopifyService;
import io.reactivex.Observable;
import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Ends the session's checkout once its order is placed: the checkout, its coupon and gift cards
 * are forgotten, and what was bought leaves the app: the "buy now" item, or else the whole cart.
 */
public class CheckoutCompletionTask {

    private final Context context;
    private final boolean fromBuyNow;

    public CheckoutCompletionTask(Context context, boolean fromBuyNow) {
        this.context = context.getApplicationContext();
        this.fromBuyNow = fromBuyNow;
    }

    /** Gives the cart that is left (empty unless the order was a "buy now"). */
    public Observable<ArrayList<ShoppingCartItem>> complete() {
        return Observable.fromCallable(() -> {
            SDKUtility.setCheckoutNew(null);
            AppState.sessionToken = null;
            AppState.appliedCoupon = "";
            AppState.couponState = null;
            AppState.giftCodes.clear();
            AnalyticsTracker tracker = AnalyticsTracker.getInstance(context);
            if (fromBuyNow) {
                tracker.setShoppingCartItem(null);
            } else {
                ShopifyService.saveCart(context, new ArrayList<ShoppingCartItem>());
            }
            return tracker.getShoppingCartData();
        });
    }
}
