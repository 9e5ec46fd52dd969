/*
 * Takes the customer to sign in and starts a customer login request with that customer's email and
 * password; a stream error reports a failed login.
 */
package garnevel.android.app.activities;

import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.service.CustomerLoginRequest;
import io.reactivex.observers.DisposableObserver;

class LoginCustomerObserver extends DisposableObserver<Customer> {
    final LoginActivity activity;

    LoginCustomerObserver(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onComplete() {
    }

    public void onError(Throwable th) {
        this.activity.onLoginFailed();
    }

    public void onNext(Customer customer) {
        // The callback also keeps the customer, so an account can be created from it when the
        // login comes back as an unidentified customer.
        new CustomerLoginRequest(-1, null, this.activity.getApplicationContext(), customer.email, customer.password, new UnidentifiedCustomerCallback(this, customer)).execute();
    }
}
