package ecommerce.plobalapps.shopify.cart;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;

import garnevel.android.app.R;
import plobalapps.android.baselib.model.ShoppingCartItem;

/**
 * Builds the cart service's messages (message 9).
 */
public class CartHelper {

    private static CartHelper instance;

    public static synchronized CartHelper getInstance() {
        if (instance == null) {
            instance = new CartHelper();
        }
        return instance;
    }

    /**
     * Completes an add-to-cart bundle: the item gets the custom attributes (line-item properties)
     * when there are any, and goes into the bundle as cart_item.
     */
    public Bundle prepareCartBundle(FragmentActivity activity, LinkedHashMap<String, String> customAttributes,
            ShoppingCartItem item, Bundle bundle) {
        if (customAttributes != null && !customAttributes.isEmpty()) {
            item.setCustomAttributes(customAttributes);
        }
        bundle.putParcelable(activity.getString(R.string.cart_item), item);
        return bundle;
    }
}
