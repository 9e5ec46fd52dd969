package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.cart.CheckoutApi;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.model.checkout.Checkout;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Sets up the session's checkout. When the session has one, it is loaded as the store has it now
 * (once paid, with its order); otherwise one is made of the cart, or of the "buy now" item alone,
 * with the fields given. The callback gets the model.checkout.Checkout, or the store's refusal
 * ("" when no answer came).
 */
public class CheckoutInitTask {

    private final Context context;
    private final JSONObject fields;
    private final boolean fromBuyNow;
    private final ResponseCallback callback;

    public CheckoutInitTask(int requestCode, Object unused, Context context, JSONObject fields, boolean fromBuyNow,
            ResponseCallback callback) {
        this.context = context;
        this.fields = fields;
        this.fromBuyNow = fromBuyNow;
        this.callback = callback;
    }

    public void execute() {
        CheckoutApi api = new CheckoutApi(context);
        Observable<Checkout> checkout = SDKUtility.getInstance(context).getCheckoutNew() != null
                ? api.reload() : api.create(fromBuyNow, fields);
        checkout.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, error -> callback.onFailure(CheckoutApi.message(error)));
    }
}
