/*
 * Wraps CustomerLoginRequest for a caller that listens with a ResultCallback: the constructor
 * builds the inner request at once with a ResultListener that hands each success or failure
 * unchanged to the callback, and execute starts it.
 */
package ecommerce.plobalapps.shopify.requests;

import android.content.Context;

import ecommerce.plobalapps.shopify.service.CustomerLoginRequest;
import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.listeners.ResultCallback;

/**
 * The e-mail and password login for callers that listen with a ResultCallback; the work is
 * CustomerLoginRequest's.
 */
public class LoginRequest {

    private final CustomerLoginRequest request;

    /**
     * requestCode and unused go straight through to CustomerLoginRequest; this class reads neither
     * of them.
     */
    public LoginRequest(int requestCode, Object unused, Context context, String email, String password,
                        ResultCallback callback) {
        request = new CustomerLoginRequest(requestCode, unused, context, email, password, new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                callback.onFailure(error);
            }
        });
    }

    public void execute() {
        request.execute();
    }
}
