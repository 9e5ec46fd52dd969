/*
 * Confirms an address deletion: it shows the list dialog's progress, closes the confirm dialog and
 * runs a delete task for the chosen address, whose callback receives this listener. Signed-in
 * customers and guests go through different tasks.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.tasks.CustomerAddressTask;
import ecommerce.plobalapps.shopify.tasks.GuestAddressTask;

import plobalapps.android.baselib.model.AddressModel;

class DeleteAddressClickListener implements DialogInterface.OnClickListener {
   final AddressListDialog fragment;
   final AddressModel address;

   DeleteAddressClickListener(AddressListDialog fragment, AddressModel address) {
      this.fragment = fragment;
      this.address = address;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.fragment.progressDialog.setMessage(this.fragment.getResources().getString(R.string.please_wait));
      this.fragment.progressDialog.show();
      dialog.dismiss();
      // An empty or null guestEmail means a signed-in customer, so CustomerAddressTask runs;
      // otherwise GuestAddressTask does, with the same arguments apart from the callback.
      if (TextUtils.isEmpty(this.fragment.guestEmail)) {
         (new CustomerAddressTask(-1, null, this.fragment.activity.getApplicationContext(), this.address, this.fragment.getString(R.string.delete), new CustomerAddressDeleteCallback(this))).run();
      } else {
         (new GuestAddressTask(-1, null, this.fragment.activity.getApplicationContext(), this.address, this.fragment.getString(R.string.delete), new GuestAddressDeleteCallback(this))).run();
      }

   }
}
