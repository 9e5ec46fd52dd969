package ecommerce.plobalapps.shopify.service;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.model.ResponseModel;

/**
 * Logs a customer in with e-mail and password (POST store/customers/login). On success the
 * customer, with the session's access token, becomes SDKUtility's customer and goes to
 * onSuccess; a refusal goes to onFailure as a ResponseModel whose code is the store's answer
 * (e.g. "UNIDENTIFIED_CUSTOMER" for an unknown e-mail or a wrong password).
 */
public class CustomerLoginRequest {

    private final Context context;
    private final String email;
    private final String password;
    private final ResultListener listener;

    public CustomerLoginRequest(int requestCode, Object unused, Context context, String email, String password,
                                ResultListener listener) {
        this.context = context.getApplicationContext();
        this.email = email;
        this.password = password;
        this.listener = listener;
    }

    public void execute() {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
        } catch (JSONException e) {
            listener.onFailure(new ResponseModel(null, e.getMessage()));
            return;
        }
        Utility utility = Utility.getInstance(context);
        utility.request(utility.getShop_url() + "customers/login", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> listener.onSuccess(logIn(context, json)),
                        e -> listener.onFailure(refusal(e)));
    }

    /** Makes the answered customer (with its access token) the logged-in one. */
    static Customer logIn(Context context, JSONObject json) {
        Customer customer = CustomerParser.customer(json);
        SDKUtility.getInstance(context);
        SDKUtility.setCustomer(customer);
        return customer;
    }

    /** The store's refusal: its answer is both the code callers compare and the text they show. */
    static ResponseModel refusal(Throwable e) {
        String answer = e.getMessage() == null ? "" : e.getMessage();
        return new ResponseModel(answer, answer);
    }
}
