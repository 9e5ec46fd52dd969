/*
 * Opens the checkout payment option screen through the payment fragment's host whenever the bound
 * view is clicked, passing a new empty bundle as its arguments.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.View;

class CheckoutPaymentClickListener implements View.OnClickListener {
    final CheckoutPaymentFragment fragment;

    CheckoutPaymentClickListener(CheckoutPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        Bundle bundle = new Bundle();
        fragment.host.openScreen("checkout_payment_option_page",bundle);

    }
}
