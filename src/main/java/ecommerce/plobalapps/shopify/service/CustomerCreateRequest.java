package ecommerce.plobalapps.shopify.service;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.model.ResponseModel;

/**
 * Creates a store account (POST store/customers) and logs it in: the new customer, with its
 * access token, becomes SDKUtility's customer and goes to onSuccess. A refusal goes to onFailure
 * as a ResponseModel with the store's code, e.g. "TAKEN" when the e-mail already has an account.
 */
public class CustomerCreateRequest {

    private final Context context;
    private final ResultListener listener;

    public CustomerCreateRequest(int requestCode, Object unused, Context context, Object unusedToo,
                                 ResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /** The phone is sent only when given. */
    public void create(String firstName, String lastName, String email, String password, String phone) {
        JSONObject body = new JSONObject();
        try {
            body.put("first_name", firstName);
            body.put("last_name", lastName);
            body.put("email", email);
            body.put("password", password);
            if (!TextUtils.isEmpty(phone)) {
                body.put("phone", phone);
            }
        } catch (JSONException e) {
            listener.onFailure(new ResponseModel(null, e.getMessage()));
            return;
        }
        Utility utility = Utility.getInstance(context);
        utility.request(utility.getShop_url() + "customers", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> listener.onSuccess(CustomerLoginRequest.logIn(context, json)),
                        e -> listener.onFailure(CustomerLoginRequest.refusal(e)));
    }
}
