package garnevel.android.app.activities;

import android.view.View;

/**
 * Handles picking a value for the option at optionIndex and refreshes the product page.
 */
class ProductOptionClickListener implements View.OnClickListener {
    final int optionIndex;
    final ProductDetailsActivity activity;

    ProductOptionClickListener(ProductDetailsActivity productDetailsActivity, int optionIndex) {
        this.activity = productDetailsActivity;
        this.optionIndex = optionIndex;
    }

    public void onClick(View view) {
        // Clear this option and every option after it before storing the new choice
        for (int index = this.optionIndex; index < this.activity.selectedOptions.length; index++) {
            this.activity.selectedOptions[index] = "";
        }
        // The clicked view's tag holds the chosen option value.
        this.activity.selectedOptions[this.optionIndex] = (String) view.getTag();
        // The selected variant is updated first, and the option, price and cart views are
        // refreshed after it.
        this.activity.updateSelectedVariant();
        this.activity.updateOptionViews(true);
        this.activity.updatePriceViews();
        this.activity.updateCartButtons();
    }
}
