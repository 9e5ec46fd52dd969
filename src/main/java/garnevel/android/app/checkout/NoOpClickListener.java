/*
 * Gives a cart view a click handler whose clicks have no effect; the fragment passed in is only
 * stored.
 */
package garnevel.android.app.checkout;

import android.view.View;

// Click listener that does nothing
    class NoOpClickListener implements View.OnClickListener {
        final CartFragment fragment;
        NoOpClickListener(CartFragment fragment) { this.fragment = fragment; }

        @Override
        public void onClick(View v) {
            // no-op
        }
    }
