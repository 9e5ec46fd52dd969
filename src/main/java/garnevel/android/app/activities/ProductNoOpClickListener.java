/*
 * Click listener holding a ProductActivity view holder; its onClick body is empty, so clicks have
 * no effect.
 */
package garnevel.android.app.activities;

import android.view.View;

class ProductNoOpClickListener implements View.OnClickListener {
    final ProductActivity.ProductViewHolder holder;

    ProductNoOpClickListener(ProductActivity.ProductViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
    }
}
