/*
 * Opens the product's configured link, first filling in the product handle when this listener's
 * key asks for it.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class ProductHandleClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final String key;

    ProductHandleClickListener(ProductDetailsActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onClick(View v) {
        String value = activity.linkSetting.getValue();
        // A null or empty key, or any key other than product_handle, opens the configured value
        // unchanged.
        if (!TextUtils.isEmpty(key)) {
            switch (key) {
                case "product_handle":
                    // Every occurrence of the literal text product_handle is replaced; for
                    // example, shop/product_handle with handle red-shirt becomes shop/red-shirt.
                    value = value.replace("product_handle", activity.product.getProductHandle());
                    break;
                default:
                    break;
            }
        }

        this.activity.openLink(value);
    }
}
