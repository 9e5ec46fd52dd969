/*
 * Keeps the CartFragment2 it was built with, and each click asks that fragment to show its splash
 * with the cart_empty_message string.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Tapping shows the splash with the empty-cart message.
 */
class EmptyCartClickListener implements View.OnClickListener {
    final CartFragment2 fragment;

    EmptyCartClickListener(CartFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSplashWithMessage(fragment.getString(R.string.cart_empty_message));
    }
}
