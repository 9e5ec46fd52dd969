package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

/**
 * Tapping shows the splash with the empty-cart message.
 */
class CartFragment2ClickListener implements View.OnClickListener {
    final CartFragment2 fragment;

    CartFragment2ClickListener(CartFragment2 Fragment) {
        this.fragment = Fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showSplashWithMessage(fragment.getString(R.string.cart_empty_message));
    }
}
