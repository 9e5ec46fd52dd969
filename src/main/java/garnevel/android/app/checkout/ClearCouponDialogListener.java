/*
 * A dialog button handler that drops the applied coupon and then reloads the cart.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

import plobalapps.android.baselib.analytics.AppState;

class ClearCouponDialogListener implements DialogInterface.OnClickListener {
    final CartFragment fragment;

    ClearCouponDialogListener(CartFragment cartFragment) {
        fragment = cartFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // The shared coupon is cleared before refreshCart runs, so the reload happens with no
            // coupon. A null dialog is simply not dismissed.
            AppState.appliedCoupon = "";
            fragment.refreshCart();
            if (dialogInterface != null) {
                dialogInterface.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
