/*
 * Sets the shared AppState session state to 1 and only then calls reload on the product image
 * holder, so the new state is in place before the reload starts.
 */
package garnevel.android.app.checkout;

import plobalapps.android.baselib.analytics.AppState;

class SessionResetRunnable implements Runnable {
    final ProductImageHolder host;

    SessionResetRunnable(ProductImageHolder productImageHolder) {
        host = productImageHolder;
    }

    @Override
    public void run() {
        AppState.sessionState = 1;
        host.reload();
    }
}
