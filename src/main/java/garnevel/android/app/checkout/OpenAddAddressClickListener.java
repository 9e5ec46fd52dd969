/*
 * Opens the add-address dialog and then dismisses the address list, but only when connected.
 * Offline, the list stays open and a no-internet toast is shown.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class OpenAddAddressClickListener implements View.OnClickListener {
    final AddressListDialog owner;

    OpenAddAddressClickListener(AddressListDialog addressListDialog) {
        this.owner = addressListDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.networkStatus.isConnected()) {
            this.owner.openAddAddressDialog();
            this.owner.getDialog().dismiss();
            return;
        }
        this.owner.showToast(this.owner.getString(R.string.check_internet));
    }
}
