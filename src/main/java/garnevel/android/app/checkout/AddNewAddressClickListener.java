/*
 * Handles the add-address button in the address list. When the network is up, it closes the list
 * dialog and opens an AddressFormDialog whose arguments are copied from the list dialog's state.
 * When offline, it only shows a toast. It passes on the guest email, an add_email flag and a
 * translated source_screen, plus the address type for the single-page checkout. All state is read
 * through the adapter's addressListDialog field.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class AddNewAddressClickListener implements View.OnClickListener {
   /**
    * Adapter whose addressListDialog supplies every value read and every call made in onClick.
    */
   final AddressListDialog.AddressAdapter fragment;

   AddNewAddressClickListener(AddressListDialog.AddressAdapter fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      if (this.fragment.addressListDialog.networkStatus.isConnected()) {
         this.fragment.addressListDialog.dismiss();
         // Inside onClick the bare name fragment now means this new form dialog; the adapter is
         // reached only as this.fragment.
         AddressFormDialog fragment = new AddressFormDialog();
         Bundle bundle = new Bundle();
         if (!TextUtils.isEmpty(this.fragment.addressListDialog.guestEmail)) {
            bundle.putString(this.fragment.addressListDialog.getString(R.string.guest_email), this.fragment.addressListDialog.guestEmail);
         }

         if (this.fragment.addressListDialog.addEmail) {
            bundle.putBoolean("add_email", true);
         }

         if (!TextUtils.isEmpty(this.fragment.addressListDialog.sourceScreen)) {
            // Stays -1 for any source not listed, so no source_screen is put at all; for example
            // "user_profile_page" becomes 1 and is passed on as
            // "user_profile_page_update_address".
            byte screenIndex = -1;
            switch (this.fragment.addressListDialog.sourceScreen) {
               case "checkout_credit_card_page":
                  screenIndex = 0;
                  break;
               case "checkout_single_page":
                  screenIndex = 3;
                  break;
               case "user_profile_page":
                  screenIndex = 1;
                  break;
               case "user_profile_page_35":
                  screenIndex = 2;
                  break;
            }

            switch (screenIndex) {
               case 0:
                  bundle.putString("source_screen", "checkout_credit_card_page");
                  break;
               case 1:
                  bundle.putString("source_screen", "user_profile_page_update_address");
                  break;
               case 2:
                  bundle.putString("source_screen", "user_profile_page_update_address_35");
                  break;
               case 3:
                  bundle.putString("source_screen", "checkout_single_page");
                  // Only the single-page checkout forwards the address type, and only when it is
                  // non-empty.
                  if (!TextUtils.isEmpty(this.fragment.addressListDialog.addressType)) {
                     bundle.putString("address_type", this.fragment.addressListDialog.addressType);
                  }
            }
         }

         fragment.setArguments(bundle);
         fragment.show(this.fragment.addressListDialog.activity.getSupportFragmentManager(), fragment.getTag());
      } else {
         // Offline the list dialog stays open and no form is created.
         this.fragment.addressListDialog.showToast(this.fragment.addressListDialog.getString(R.string.check_internet));
      }

   }
}
