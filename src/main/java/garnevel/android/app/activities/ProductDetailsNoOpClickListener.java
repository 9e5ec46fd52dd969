/*
 * Click listener whose onClick does nothing, so taps on its view have no effect.
 */
package garnevel.android.app.activities;

import android.view.View;

class ProductDetailsNoOpClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsNoOpClickListener(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    public void onClick(View view) {
    }
}
