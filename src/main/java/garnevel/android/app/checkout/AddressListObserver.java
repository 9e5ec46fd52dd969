package garnevel.android.app.checkout;

import java.util.ArrayList;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * The customer's saved addresses for the address list: they fill its adapter, or the empty state
 * shows. A failure shows the store's message with the empty state.
 */
class AddressListObserver implements ResponseCallback {
    final AddressListDialog dialog;

    AddressListObserver(AddressListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object response) {
        show(dialog, (ArrayList<AddressModel>) response);
    }

    @Override
    public void onFailure(Object error) {
        if (!dialog.isAdded()) {
            return;
        }
        dialog.progressBar.setVisibility(android.view.View.GONE);
        dialog.showEmptyState();
        if (error != null && !error.toString().isEmpty()) {
            dialog.showToast(error.toString());
        }
    }

    /** Fills the list (the adapter made on the first answer), or shows the empty state. */
    static void show(AddressListDialog dialog, ArrayList<AddressModel> addresses) {
        if (!dialog.isAdded()) {
            return;
        }
        dialog.progressBar.setVisibility(android.view.View.GONE);
        dialog.addresses = addresses;
        if (dialog.addressAdapter == null) {
            dialog.addressAdapter = dialog.new AddressAdapter(addresses);
            dialog.addressList.setAdapter(dialog.addressAdapter);
        } else {
            dialog.addressAdapter.setAddresses(addresses);
        }
        if (addresses.isEmpty()) {
            dialog.showEmptyState();
        }
    }
}
