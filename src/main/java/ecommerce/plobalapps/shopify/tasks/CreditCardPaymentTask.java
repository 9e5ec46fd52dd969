package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.CheckoutError;
import ecommerce.plobalapps.shopify.api.model.CheckoutModels;
import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Pays the session's checkout by card. params carries the card under tag_model_json as
 * {number, firstName, lastName, expireMonth, expireYear, verificationCode}; the address is the
 * card's billing address. The store checks the card and places the order: the callback gets the
 * order (buy.models.PaymentModels.Order); a CheckoutError when the store refuses the payment, or a
 * message ("" when no answer came).
 */
public class CreditCardPaymentTask {

    private final Context context;
    private final Bundle params;
    private final CheckoutModels.AddressInput billingAddress;
    private final ResponseCallback callback;

    public CreditCardPaymentTask(int requestCode, Object unused, Context context, Bundle params,
            CheckoutModels.AddressInput billingAddress, ResponseCallback callback) {
        this.context = context;
        this.params = params;
        this.billingAddress = billingAddress;
        this.callback = callback;
    }

    public void start() {
        Observable<Checkout> payment;
        try {
            payment = new CheckoutApi(context).complete(paymentFields());
        } catch (JSONException e) {
            payment = Observable.error(e);
        }
        payment.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkout -> callback.onSuccess(checkout.order), error -> callback.onFailure(
                        refusedByStore(error) ? new CheckoutError(error.getMessage()) : CheckoutApi.message(error)));
    }

    private JSONObject paymentFields() throws JSONException {
        JSONObject card = new JSONObject(params.getString(context.getString(R.string.tag_model_json), "{}"));
        JSONObject fields = new JSONObject();
        fields.put("card_number", card.optString("number"));
        fields.put("first_name", card.optString("firstName"));
        fields.put("last_name", card.optString("lastName"));
        fields.put("expire_month", card.optString("expireMonth"));
        fields.put("expire_year", card.optString("expireYear"));
        fields.put("verification_code", card.optString("verificationCode"));
        if (billingAddress != null) {
            fields.put("billing_address", billingAddress.toJson());
        }
        Customer customer = SDKUtility.getCustomer();
        if (customer != null) {
            fields.put("email", customer.email);
        }
        return fields;
    }

    /** Utility.request ends a refused request ({error}) with a plain Exception of its message. */
    private static boolean refusedByStore(Throwable error) {
        return error.getClass() == Exception.class && error.getMessage() != null && !error.getMessage().isEmpty();
    }
}
