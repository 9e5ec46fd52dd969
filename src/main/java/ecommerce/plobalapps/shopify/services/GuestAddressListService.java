package ecommerce.plobalapps.shopify.services;

import android.content.Context;

import ecommerce.plobalapps.shopify.tasks.GuestAddressTask;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * Loads a guest's saved addresses, found by the e-mail the given AddressModel carries: onSuccess
 * gets an ArrayList of AddressModel (empty for a new guest). A guest has no account on the store,
 * so the addresses live in the app (see tasks.GuestAddressTask).
 */
public class GuestAddressListService {

    private final Context context;
    private final AddressModel guest;
    private final ResponseCallback callback;

    public GuestAddressListService(int requestCode, Object unused, Context context, AddressModel guest, String action,
                                   ResponseCallback callback) {
        this.context = context.getApplicationContext();
        this.guest = guest;
        this.callback = callback;
    }

    public void execute() {
        Observable.fromCallable(() -> GuestAddressTask.addresses(context, guest.getEmail()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, e -> callback.onFailure(e.getMessage() == null ? "" : e.getMessage()));
    }
}
