package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;

class ShippingClickListener implements View.OnClickListener {
    final AddressSelectionFragment fragment;

    ShippingClickListener(AddressSelectionFragment addressSelectionFragment) {
        fragment = addressSelectionFragment;
    }

    @Override
    public void onClick(View view) {
        AddressFormDialog guestEmailDialog = new AddressFormDialog();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(fragment.email)) {
            bundle.putString(fragment.getString(R.string.guest_email), fragment.email);
        }
        bundle.putString("source_screen", "checkout_shipping_page");
        // A guest gives the e-mail on the form with the address.
        bundle.putBoolean("add_email", !Utility.getInstance(fragment.activity).IsUserLoggedIn());
        // The email argument is only added when non-empty, so a guest with no stored email gets a
        // bundle that carries just the source screen and add_email.
        guestEmailDialog.setArguments(bundle);
        guestEmailDialog.show(fragment.activity.getSupportFragmentManager(), guestEmailDialog.getTag());
    }
}
