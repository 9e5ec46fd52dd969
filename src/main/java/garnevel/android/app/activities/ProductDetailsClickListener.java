/*
 * Click listener that forwards any tap on its view to the product details activity's
 * handleDetailsClick.
 */
package garnevel.android.app.activities;

import android.view.View;

class ProductDetailsClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleDetailsClick();
    }
}
