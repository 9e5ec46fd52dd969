/*
 * An address row's remove button: it checks the connection before the confirm question opens.
 */
package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.R;
import plobalapps.android.baselib.model.AddressModel;

/** An address row's remove: asks first (online only). */
class RemoveAddressClickListener implements View.OnClickListener {
    final AddressListDialog.AddressAdapter adapter;
    final AddressModel address;

    RemoveAddressClickListener(AddressListDialog.AddressAdapter adapter, AddressModel address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View view) {
        // Offline, only a toast appears and no question is asked, so nothing can be removed
        // without a connection.
        if (adapter.addressListDialog.networkStatus.isConnected()) {
            adapter.addressListDialog.showRemoveAddressDialog(address);
        } else {
            adapter.addressListDialog.showToast(adapter.addressListDialog.getString(R.string.check_internet));
        }
    }
}
