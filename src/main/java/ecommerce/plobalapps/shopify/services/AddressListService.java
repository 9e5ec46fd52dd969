/*
 * Fetches the logged-in customer's address list and hands it to the callback. The request and
 * parsing run on an io thread, and the result or error is delivered on the main thread. The
 * customer's identity comes from the shared Utility client, not from anything this class passes.
 */
package ecommerce.plobalapps.shopify.services;

import android.content.Context;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * Loads the logged-in customer's saved addresses (GET store/customers/addresses): onSuccess gets
 * an ArrayList of AddressModel, onFailure the store's message. Changes go through
 * tasks.CustomerAddressTask.
 */
public class AddressListService {

    private final Context context;
    private final ResponseCallback callback;

    /**
     * Only context and callback are kept. The application context is stored, so a pending request
     * doesn't hold on to the caller's context.
     */
    public AddressListService(int requestCode, Object unused, Context context, String action, ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void execute() {
        Utility utility = Utility.getInstance(context);
        // A missing "items" array fails the map step, so it reaches onFailure like any network
        // error.
        utility.request(utility.getShop_url() + "customers/addresses", null)
                .map(json -> CustomerParser.addresses(json.getJSONArray("items")))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onFailure(e.getMessage() == null ? "" : e.getMessage()));
    }
}
