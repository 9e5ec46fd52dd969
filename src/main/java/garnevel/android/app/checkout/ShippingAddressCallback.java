/*
 * Handles the result of saving a shipping address, optionally from a dialog. On success it
 * refreshes the addresses and shipping, hides the helper's dialog, closes the given dialog and
 * logs a tracking event. On failure it hides the helper's dialog, then either closes the given
 * dialog or shows the error text.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.text.TextUtils;

import plobalapps.android.baselib.listeners.ResultCallback;

class ShippingAddressCallback implements ResultCallback {
    final AddressSaveHandler addressFragment;
    final DialogInterface dialog;

    ShippingAddressCallback(AddressSaveHandler addressFragment, DialogInterface dialog) {
        this.addressFragment = addressFragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object obj) {
        addressFragment.fragment.refreshAddresses();
        addressFragment.fragment.refreshShipping();
        addressFragment.fragment.dialogHelper.hideDialog();
        // A null dialog is allowed and simply skips the dismiss.
        if (dialog != null) {
            dialog.dismiss();
        }
        addressFragment.fragment.dialogHelper.track("address_shipping_page_update_shipping", "");

    }

    @Override
    public void onFailure(Object obj) {
        addressFragment.fragment.dialogHelper.hideDialog();
        // A null or blank failure closes the dialog silently. A real message leaves the dialog
        // open and is shown through showError.
        if (obj == null || TextUtils.isEmpty(obj.toString())) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            String msg = obj.toString();
            if (!TextUtils.isEmpty(msg)) {
                addressFragment.fragment.showError(msg);
            }
        }
    }
}
