/*
 * Adds the activity's current product to the cart, using the variant and quantity that are
 * selected at the moment of the click.
 */
package garnevel.android.app.activities;

import android.view.View;

class AddToCartListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    AddToCartListener(ProductDetailsActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.addToCart(activity.currentProduct, activity.selectedVariant, activity.selectedQuantity);
    }
}
