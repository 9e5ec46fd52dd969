package garnevel.android.app.checkout;

import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * The session's checkout, read again for the payment result without an order id: once paid it
 * carries its order, which is shown as a fetched order is; unpaid, or unread, the result shows
 * the failure.
 */
class CheckoutInitCallback implements ResponseCallback {
    final PaymentResultFragment fragment;

    CheckoutInitCallback(PaymentResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object response) {
        Checkout checkout = (Checkout) response;
        if (checkout != null && checkout.order != null) {
            new OrderResponseCallback(fragment).onResponse(checkout.order);
        } else {
            fragment.showResults();
        }
    }

    @Override
    public void onFailure(Object error) {
        fragment.showResults();
    }
}
