package ecommerce.plobalapps.shopify.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import ecommerce.plobalapps.shopify.parser.CustomerParser;
import garnevel.android.app.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * Changes one of a guest's saved addresses. A guest has no account on the store, so a guest's
 * addresses are kept in the app's preferences under the guest's e-mail (the one the AddressModel
 * carries). The action getString(R.string.delete) removes the address (onSuccess gets the remaining
 * ones); any other action saves it: an address with an id replaces the one with that id, one
 * without gets a new id and is added (onSuccess gets the saved AddressModel).
 */
public class GuestAddressTask {

    private static final String KEY_PREFIX = "guest_addresses_";

    private final Context context;
    private final AddressModel address;
    private final String action;
    private final ResponseCallback callback;

    public GuestAddressTask(int requestCode, Object unused, Context context, AddressModel address, String action,
                            ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.address = address;
        this.action = action;
        this.callback = callback;
    }

    public void run() {
        boolean delete = context.getString(R.string.delete).equals(action);
        Observable.fromCallable(() -> delete ? delete() : save())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onFailure(e.getMessage() == null ? "" : e.getMessage()));
    }

    private ArrayList<AddressModel> delete() {
        synchronized (GuestAddressTask.class) {
            ArrayList<AddressModel> addresses = addresses(context, address.getEmail());
            int index = indexOf(addresses, address.getId());
            if (index >= 0) {
                addresses.remove(index);
                store(addresses);
            }
            return addresses;
        }
    }

    private AddressModel save() throws JSONException {
        synchronized (GuestAddressTask.class) {
            ArrayList<AddressModel> addresses = addresses(context, address.getEmail());
            AddressModel saved = address;
            int index = indexOf(addresses, address.getId());
            if (index < 0) {
                // The stored copy gets a new id; the caller's model is left as it was.
                JSONObject json = CustomerParser.addressJson(address);
                json.put("id", "guest-" + UUID.randomUUID());
                saved = CustomerParser.address(json);
                addresses.add(saved);
            } else {
                addresses.set(index, saved);
            }
            store(addresses);
            return saved;
        }
    }

    private static int indexOf(ArrayList<AddressModel> addresses, String id) {
        for (int i = 0; id != null && i < addresses.size(); i++) {
            if (id.equals(addresses.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private void store(ArrayList<AddressModel> addresses) {
        preferences(context).edit().putString(key(address.getEmail()), CustomerParser.addressesJson(addresses)).apply();
    }

    /** The saved addresses of the guest with this e-mail; empty when there are none. */
    public static ArrayList<AddressModel> addresses(Context context, String email) {
        String stored = preferences(context).getString(key(email), null);
        return stored == null ? new ArrayList<>() : CustomerParser.addresses(stored);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    private static String key(String email) {
        return KEY_PREFIX + (email == null ? "" : email.trim().toLowerCase(Locale.ROOT));
    }
}
