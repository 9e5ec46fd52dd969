/*
 * On each broadcast, shows or hides MainActivityContainer's cart action button according to
 * whether the cart holds items, but only while the cart is enabled and the current fragment is a
 * CartFragment2; any exception is caught and dropped.
 */
package garnevel.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import garnevel.android.app.checkout.CartFragment2;

class CartBadgeReceiver extends BroadcastReceiver {
    final MainActivityContainer activity;

    CartBadgeReceiver(MainActivityContainer activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null current fragment or a disabled cart leaves the button as it was.
            if (activity.preferences.isCartEnabled() && activity.currentFragment != null) {
                if (activity.currentFragment instanceof CartFragment2) {
                    // One item or more shows the button; an empty cart removes it from layout with
                    // GONE.
                    if (activity.getCartItems().size() > 0) {
                        activity.cartActionButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.cartActionButton.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
