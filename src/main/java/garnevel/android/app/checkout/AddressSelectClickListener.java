package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.AddressModel;

class AddressSelectClickListener implements View.OnClickListener {
    final AddressListDialog.AddressAdapter holder;
    final int position;

    AddressSelectClickListener(AddressListDialog.AddressAdapter addressAdapter, int i) {
        this.holder = addressAdapter;
        this.position = i;
    }

    /**
     * Selecting works only online, and offline shows a check-internet toast. The position must
     * still index addresses, and the item must be an AddressModel.
     */
    public void onClick(View view) {
        if (this.holder.addressListDialog.networkStatus.isConnected()) {
            AddressListDialog.AddressAdapter addressAdapter = this.holder;
            addressAdapter.addressListDialog.selectAddress((AddressModel) addressAdapter.addresses.get(this.position));
            return;
        }
        this.holder.addressListDialog.showToast(this.holder.addressListDialog.getString(R.string.check_internet));
    }
}
