/*
 * Handles a tap on one row of the address list dialog's adapter. When the network is connected, it
 * passes the address at the row's captured position to the dialog's selectAddress.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class AddressSelectClickListener implements View.OnClickListener {
    final AddressListDialog.AddressAdapter holder;
    /**
     * Fixed when the row's listener is made, and read against the adapter's current addresses list
     * at click time.
     */
    final int position;

    AddressSelectClickListener(AddressListDialog.AddressAdapter addressAdapter, int position) {
        this.holder = addressAdapter;
        this.position = position;
    }

    /**
     * Selecting works only online, and offline shows a check-internet toast. The position must
     * still index addresses.
     */
    public void onClick(View view) {
        if (this.holder.addressListDialog.networkStatus.isConnected()) {
            this.holder.addressListDialog.selectAddress(this.holder.addresses.get(this.position));
            // Returning here stops the offline toast below from also showing after a selection.
            return;
        }
        this.holder.addressListDialog.showToast(this.holder.addressListDialog.getString(R.string.check_internet));
    }
}
