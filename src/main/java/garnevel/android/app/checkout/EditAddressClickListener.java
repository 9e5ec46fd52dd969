/*
 * Opens the address form to edit the tapped address in the address list dialog. Online, it closes
 * the list dialog and builds the form's arguments from the dialog's guest email, add-email flag,
 * source screen and address type, plus the address at the captured position. It then shows a new
 * AddressFormDialog. Offline, it only shows a check-internet toast.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

class EditAddressClickListener implements View.OnClickListener {
    final AddressListDialog.AddressAdapter holder;
    final int position;

    EditAddressClickListener(AddressListDialog.AddressAdapter addressAdapter, int position) {
        this.holder = addressAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (this.holder.addressListDialog.networkStatus.isConnected()) {
            // The list dialog is dismissed before the form is shown, so the two are never on
            // screen together.
            this.holder.addressListDialog.dismiss();
            AddressFormDialog formDialog = new AddressFormDialog();
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(this.holder.addressListDialog.guestEmail)) {
                bundle.putString(this.holder.addressListDialog.getString(R.string.guest_email), this.holder.addressListDialog.guestEmail);
            }
            if (this.holder.addressListDialog.addEmail) {
                bundle.putBoolean("add_email", true);
            }
            if (!TextUtils.isEmpty(this.holder.addressListDialog.sourceScreen)) {
                String str = this.holder.addressListDialog.sourceScreen;
                int c;
                // Maps each known source screen to a code: checkout_credit_card_page 0,
                // user_profile_page 1, user_profile_page_35 2, checkout_single_page 3, anything
                // else -1. A null sourceScreen never gets here because of the isEmpty check above.
                switch (str) {
                    case "user_profile_page_35":
                        c = 2;
                        break;
                    case "checkout_single_page":
                        c = 3;
                        break;
                    case "user_profile_page":
                        c = 1;
                        break;
                    case "checkout_credit_card_page":
                        c = 0;
                        break;
                    default:
                        c = -1;
                        break;
                }
                // Codes 0 and 3 pass the screen name on unchanged. Codes 1 and 2 become
                // update-address names; for example, user_profile_page_35 turns into
                // user_profile_page_update_address_35. Code -1 adds no source_screen at all.
                if (c != 0) {
                    if (c != 1) {
                        if (c != 2) {
                            if (c == 3) {
                                bundle.putString("source_screen", "checkout_single_page");
                                // Only the single-page checkout forwards the address type, and
                                // only when it is non-empty.
                                if (!TextUtils.isEmpty(this.holder.addressListDialog.addressType)) {
                                    bundle.putString("address_type", this.holder.addressListDialog.addressType);
                                }
                            }
                        } else {
                            bundle.putString("source_screen", "user_profile_page_update_address_35");
                        }
                    } else {
                        bundle.putString("source_screen", "user_profile_page_update_address");
                    }
                } else {
                    bundle.putString("source_screen", "checkout_credit_card_page");
                }
            }
            bundle.putString("TAG", this.holder.addressListDialog.getString(R.string.address_tab));
            // Requires the address at this position to be Parcelable and the position to lie
            // within addresses.
            bundle.putParcelable(this.holder.addressListDialog.getString(R.string.address_model), (Parcelable) this.holder.addresses.get(this.position));
            formDialog.setArguments(bundle);
            // The new dialog's getTag() is still null here, because the dialog has not been added
            // yet.
            formDialog.show(this.holder.addressListDialog.activity.getSupportFragmentManager(), formDialog.getTag());
            return;
        }
        this.holder.addressListDialog.showToast(this.holder.addressListDialog.getString(R.string.check_internet));
    }
}
