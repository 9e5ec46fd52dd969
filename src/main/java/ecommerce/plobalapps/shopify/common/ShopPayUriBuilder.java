package ecommerce.plobalapps.shopify.common;

import android.net.Uri;

import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.storefront.model.LineItem;
import plobalapps.android.baselib.analytics.AppState;

/**
 * The Shop Pay address of a checkout: the store's cart link with the checkout's lines,
 * https://{shop domain}/cart/{variant}:{quantity},...?payment=shop_pay&amp;access_token={key}
 * &amp;discount={code}, which opens the shop's checkout with Shop Pay chosen.
 */
public class ShopPayUriBuilder {

    /** discountCode: the code to apply ("" for none). */
    public static Uri buildShopPayURI(Checkout checkout, String apiKey, String discountCode) {
        StringBuilder lines = new StringBuilder();
        for (LineItem item : checkout.lineItems) {
            if (lines.length() > 0) {
                lines.append(',');
            }
            lines.append(Uri.encode(item.variantId)).append(':').append(item.quantity);
        }
        String domain = AppState.clientInfo == null || AppState.clientInfo.myshopify_domain == null
                ? "" : AppState.clientInfo.myshopify_domain;
        Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain)
                .encodedPath("/cart/" + lines)
                .appendQueryParameter("payment", "shop_pay")
                .appendQueryParameter("access_token", apiKey);
        if (discountCode != null && !discountCode.isEmpty()) {
            uri.appendQueryParameter("discount", discountCode);
        }
        return uri.build();
    }
}
