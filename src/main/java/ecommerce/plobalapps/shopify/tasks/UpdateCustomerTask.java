/*
 * Posts the given e-mail, names and optional phone and password as a JSON body to the store's
 * customers/update endpoint and reports the outcome to the listener. The request runs on an io
 * thread and its result is handled on the main thread. On success the parsed customer replaces the
 * one SDKUtility holds, after taking over that customer's access token, so the stored session
 * keeps working. Any error reaches onFailure as a message, never as null.
 */
package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResultListener;

/**
 * Updates the logged-in customer's e-mail and names (POST store/customers/update; a phone or a new
 * password is sent only when given). On success the answered customer, keeping the session's
 * access token, becomes SDKUtility's customer and goes to onSuccess; onFailure gets the store's
 * message.
 */
public class UpdateCustomerTask {

    private final Context context;
    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String password;
    private final ResultListener listener;

    public UpdateCustomerTask(int requestCode, Object unused, Context context, String email, String firstName,
                              String lastName, String phone, String password, ResultListener listener) {
        // The application context is kept instead of the caller's, so a pending request does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.password = password;
        this.listener = listener;
    }

    public void start() {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("first_name", firstName);
            body.put("last_name", lastName);
            // TextUtils.isEmpty treats null and "" alike, so an empty phone leaves the key out of
            // the body instead of sending a blank value.
            if (!TextUtils.isEmpty(phone)) {
                body.put("phone", phone);
            }
            // As with the phone, an empty password leaves the key out, so only a non-empty new
            // password is sent.
            if (!TextUtils.isEmpty(password)) {
                body.put("password", password);
            }
        } catch (JSONException e) {
            // A failure while building the body is reported before any request is made, and the
            // return stops the request.
            listener.onFailure(e.getMessage());
            return;
        }
        Utility utility = Utility.getInstance(context);
        // The request runs on the io scheduler and callbacks come back on the main thread; in the
        // error branch a Throwable without a message is passed on as "", so onFailure never
        // receives null.
        utility.request(utility.getShop_url() + "customers/update", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    Customer updated = CustomerParser.customer(json);
                    Customer current = SDKUtility.getCustomer();
                    // The update answer is parsed into a fresh Customer, so the token comes from
                    // the stored one; it becomes null when no customer is stored yet.
                    updated.customerAccessToken = current == null ? null : current.customerAccessToken;
                    // Its return value is discarded: this call only runs before the static
                    // setCustomer below.
                    SDKUtility.getInstance(context);
                    SDKUtility.setCustomer(updated);
                    listener.onSuccess(updated);
                }, e -> listener.onFailure(e.getMessage() == null ? "" : e.getMessage()));
    }
}
