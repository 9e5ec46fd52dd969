package garnevel.android.app.activities;

import android.view.View;

/**
 * Handles picking a value for option i and refreshes the product page.
 */
class ProductOptionClickListener implements View.OnClickListener {
    final int i;
    final ProductDetailsActivity activity;

    ProductOptionClickListener(ProductDetailsActivity productDetailsActivity, int i) {
        this.activity = productDetailsActivity;
        this.i = i;
    }

    public void onClick(View view) {
        // Clear this option and every option after it before storing the new choice
        for (int index = this.i; index < this.activity.selectedOptions.length; index++) {
            this.activity.selectedOptions[index] = "";
        }
        // The clicked view's tag holds the chosen option value.
        this.activity.selectedOptions[this.i] = (String) view.getTag();
        // The selected variant is updated first, and the option, price and cart views are
        // refreshed after it.
        this.activity.updateSelectedVariant();
        this.activity.updateOptionViews(true);
        this.activity.updatePriceViews();
        this.activity.updateCartButtons();
    }
}
