/*
 * Observes the customer update sent after a password login and calls the login activity's
 * onCustomerUpdated whether the update emits a customer or fails. It reaches the activity through
 * the LoginCallback's owner.
 */
package garnevel.android.app.activities;

import ecommerce.plobalapps.shopify.model.customer.Customer;

import io.reactivex.observers.DisposableObserver;

class ShopifyUpdateObserver extends DisposableObserver<Customer> {
    final LoginCallback callback;

    ShopifyUpdateObserver(LoginCallback loginCallback) {
        this.callback = loginCallback;
    }

    @Override
    public void onNext(Customer customer) {
        this.callback.owner.activity.onCustomerUpdated();
    }

    @Override
    public void onError(Throwable th) {
        this.callback.owner.activity.onCustomerUpdated();
    }

    @Override
    public void onComplete() {
    }
}
