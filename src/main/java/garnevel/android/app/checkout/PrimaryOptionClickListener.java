/*
 * Forwards a click on an option row to the checkout fragment's onOptionSelected, with the position
 * fixed when the listener is made and the model read from the view holder at click time.
 */
package garnevel.android.app.checkout;

import android.view.View;

/**
 * Click listener for an option item.
 */
 class PrimaryOptionClickListener implements View.OnClickListener {
        final CheckoutFragment.CartViewHolder outer;
        final int position;
        final CheckoutFragment.CartViewHolder.OptionViewHolder item;

        PrimaryOptionClickListener(CheckoutFragment.CartViewHolder outer, int position, CheckoutFragment.CartViewHolder.OptionViewHolder item) {
            this.outer = outer; this.position = position; this.item = item;
        }

        @Override
        public void onClick(View v) {
            outer.checkoutFragment.onOptionSelected(position, item.model);
        }
    }
