/*
 * Passes the answer of the guest's address lookup on to the address list. A success reuses
 * AddressListObserver.show, and a failure goes to a new AddressListObserver's onFailure, so guest
 * and customer lookups update the list in the same way.
 */
package garnevel.android.app.checkout;

import java.util.ArrayList;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

/** A guest's saved addresses (found by the guest's e-mail) for the address list. */
class AddressByEmailObserver implements ResponseCallback {
    final AddressListDialog dialog;

    AddressByEmailObserver(AddressListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        AddressListObserver.show(dialog, (ArrayList<AddressModel>) response);
    }

    @Override
    public void onFailure(Object error) {
        new AddressListObserver(dialog).onFailure(error);
    }
}
