/*
 * Handles a tap on the user info row in CreditCardSheet. With a selected address, it moves the
 * choice off the first option, shows the address views and the full name, and refreshes the option
 * icons. Without one, it opens the address sheet instead.
 */
package garnevel.android.app.checkout;

import android.view.View;

class UserInfoClickListener implements View.OnClickListener {

    final CreditCardSheet fragment;

    UserInfoClickListener(CreditCardSheet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.selectedAddress != null) {
            fragment.isFirstOptionSelected = false;
            fragment.selectAddressIcon.setVisibility(View.VISIBLE);
            fragment.addressText.setVisibility(View.VISIBLE);
            fragment.nameText.setText(fragment.selectedAddress.getFirst_name() + " " + fragment.selectedAddress.getLast_name());
            fragment.updateOptionIcons();
        } else {
            fragment.showAddressSheet();
        }
    }
}
