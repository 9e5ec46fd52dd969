/*
 * Retry button for the second cart fragment. A click reloads the cart only while AppState holds no
 * cart token, and does nothing once a token is set.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;
import android.view.View;

import plobalapps.android.baselib.analytics.AppState;

class ConfigRetryClickListener implements View.OnClickListener {
    final CartFragment2 fragment;

    ConfigRetryClickListener(CartFragment2 cartFragment2) {
        this.fragment = cartFragment2;
    }

    public void onClick(View view) {
        if (TextUtils.isEmpty(AppState.cartToken)) {
            this.fragment.loadCart();
        }
    }
}
