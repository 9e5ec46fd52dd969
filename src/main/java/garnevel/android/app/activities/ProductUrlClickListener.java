/*
 * Opens the URL stored on the dashboard item, first putting in the current product handle when
 * dynamicLinkValue is product_handle.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class ProductUrlClickListener implements View.OnClickListener {
    final String dynamicLinkValue;
    final ProductDetailsActivity activity;

    ProductUrlClickListener(ProductDetailsActivity productDetailsActivity, String dynamicLinkValue) {
        this.activity = productDetailsActivity;
        this.dynamicLinkValue = dynamicLinkValue;
    }

    public void onClick(View view) {
        String value = this.activity.dashboardItem.getValue();
        if (!TextUtils.isEmpty(this.dynamicLinkValue)) {
            switch (this.dynamicLinkValue) {
                case "product_handle":
                    // Every occurrence of the literal text product_handle is replaced, e.g.
                    // /products/product_handle becomes /products/red-shirt for that handle.
                    value = value.replace("product_handle", this.activity.productModel.getProductHandle());
                    break;
            }
        }
        this.activity.openUrl(value);
    }
}
