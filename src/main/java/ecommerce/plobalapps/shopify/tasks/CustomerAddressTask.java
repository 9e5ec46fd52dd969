package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.CustomerParser;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * Changes one of the logged-in customer's saved addresses on the store. The action
 * getString(R.string.delete) removes it (POST store/customers/addresses/{id}/delete; onSuccess gets
 * the remaining addresses); any other action saves it: an address with an id is updated
 * (POST .../addresses/{id}), one without is added (POST .../addresses), and onSuccess gets the
 * saved AddressModel. onFailure gets the store's message.
 */
public class CustomerAddressTask {

    private final Context context;
    private final AddressModel address;
    private final String action;
    private final ResponseCallback callback;

    public CustomerAddressTask(int requestCode, Object unused, Context context, AddressModel address, String action,
                               ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.address = address;
        this.action = action;
        this.callback = callback;
    }

    public void run() {
        Utility utility = Utility.getInstance(context);
        String addresses = utility.getShop_url() + "customers/addresses";
        Observable<Object> answer;
        try {
            if (context.getString(R.string.delete).equals(action)) {
                answer = utility.request(addresses + "/" + address.getId() + "/delete", new JSONObject())
                        .map(json -> CustomerParser.addresses(json.getJSONArray("items")));
            } else {
                JSONObject body = CustomerParser.addressJson(address);
                body.remove("id");
                String url = address.getId() == null ? addresses : addresses + "/" + address.getId();
                answer = utility.request(url, body).map(CustomerParser::address);
            }
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        answer.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onFailure(e.getMessage() == null ? "" : e.getMessage()));
    }
}
