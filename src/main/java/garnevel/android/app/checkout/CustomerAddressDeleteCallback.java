package garnevel.android.app.checkout;

import plobalapps.android.baselib.callbacks.ResponseCallback;

/**
 * The end of removing a customer's (or, as GuestAddressDeleteCallback, a guest's) address: the
 * wait closes and the list is loaded again, or the store's message shows.
 */
class CustomerAddressDeleteCallback implements ResponseCallback {
    final DeleteAddressClickListener listener;

    CustomerAddressDeleteCallback(DeleteAddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object response) {
        listener.fragment.progressDialog.dismiss();
        if (listener.fragment.isAdded()) {
            if (listener.address.getId() != null && listener.address.getId().equals(listener.fragment.selectedAddressId)) {
                listener.fragment.selectedAddress = null;
                listener.fragment.selectedAddressId = null;
            }
            listener.fragment.loadAddresses();
        }
    }

    @Override
    public void onFailure(Object error) {
        listener.fragment.progressDialog.dismiss();
        if (listener.fragment.isAdded()) {
            listener.fragment.showToast(String.valueOf(error));
        }
    }
}
