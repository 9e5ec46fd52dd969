/*
 * Runnable that restores the product screen after an action. It shows both action views, hides the
 * loading view and removes two entries from shared maps: Source from the global event attributes
 * and the address checkout flag from the activity's checkout parameters.
 */
package garnevel.android.app.activities;

import android.view.View;

import plobalapps.android.baselib.analytics.AppState;

class ProductResetRunnable implements Runnable {
    private final ProductDetailsActivity.ProductDetailsUpdater owner;

    ProductResetRunnable(ProductDetailsActivity.ProductDetailsUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // One try covers every step, so an exception in an early step skips the later ones and
        // leaves the map entries in place.
        try {
            owner.activity.mainActionView.setVisibility(View.VISIBLE);
            owner.activity.extraActionView.setVisibility(View.VISIBLE);
            owner.activity.loadingView.setVisibility(View.GONE);

            if (AppState.eventAttributes.containsKey("Source")) {
                AppState.eventAttributes.remove("Source");
            }
            if (owner.activity.checkoutParams.containsKey("setCheckoutBehaviourWithAddress"))
                owner.activity.checkoutParams.remove("setCheckoutBehaviourWithAddress");
        } catch (Exception e) {

        }
    }
}
