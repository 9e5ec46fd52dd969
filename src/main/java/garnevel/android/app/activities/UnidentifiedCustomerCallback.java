/*
 * Handles the result of a customer login, and success completes the login on the LoginActivity
 * reached through owner. A failure coded UNIDENTIFIED_CUSTOMER starts creating an account from the
 * saved customer's names, email and password, and FacebookLoginCallback handles that result. Any
 * other code reports a failed login, and a null error does nothing.
 */
package garnevel.android.app.activities;

import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.service.CustomerCreateRequest;
import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.model.ResponseModel;

class UnidentifiedCustomerCallback implements ResultListener {
    final Customer params;
    final LoginCustomerObserver owner;

    UnidentifiedCustomerCallback(LoginCustomerObserver loginCustomerObserver, Customer customer) {
        this.owner = loginCustomerObserver;
        this.params = customer;
    }

    public void onSuccess(Object result) {
        this.owner.activity.onLoginSuccess();
    }

    public void onFailure(Object error) {
        if (error != null) {
            // The error is cast to a ResponseModel, and its code string chooses between creating
            // the account and reporting the failure.
            ResponseModel responseModel = (ResponseModel) error;
            if (responseModel.getResponseCodeString() == null || !responseModel.getResponseCodeString().equals("UNIDENTIFIED_CUSTOMER")) {
                this.owner.activity.onLoginFailed();
                return;
            }
            // No customer exists for these credentials yet, so one is created
            new CustomerCreateRequest(-1, null, this.owner.activity.getApplicationContext(), null, new FacebookLoginCallback(this)).create(this.params.firstName, this.params.lastName, this.params.email, this.params.password, "");
        }
    }
}
