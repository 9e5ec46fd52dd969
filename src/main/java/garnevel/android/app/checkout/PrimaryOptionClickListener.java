package garnevel.android.app.checkout;

import android.view.View;

/**
 * Click listener for an option item.
 */
 class PrimaryOptionClickListener implements View.OnClickListener {
        final CheckoutFragment.CartViewHolder outer;
        final int position;
        final CheckoutFragment.CartViewHolder.OptionViewHolder item;

        PrimaryOptionClickListener(CheckoutFragment.CartViewHolder o, int p, CheckoutFragment.CartViewHolder.OptionViewHolder i) {
            this.outer = o; this.position = p; this.item = i;
        }

        /**
         * Forwards the position and model captured when the row was bound; neither is re-read at
         * click time.
         */
        @Override
        public void onClick(View v) {
            outer.checkoutFragment.onOptionSelected(position, item.model);
        }
    }
