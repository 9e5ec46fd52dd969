/*
 * Switches the credit card sheet to the different-billing-address choice on click: it marks the
 * first option selected, hides the address icon and address text, shows the matching label, then
 * has the sheet redraw its option icons.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

// Click on the different billing address option
    class BillingAddressClickListener implements View.OnClickListener {
        final CreditCardSheet fragment;
        
        BillingAddressClickListener(CreditCardSheet fragment) {
            this.fragment = fragment;
        }
        
        @Override
        public void onClick(View v) {
            fragment.isFirstOptionSelected = true;
            fragment.selectAddressIcon.setVisibility(View.GONE);
            fragment.nameText.setText(fragment.getString(R.string.use_different_billing_address));
            fragment.addressText.setVisibility(View.GONE);
            fragment.updateOptionIcons();
        }
    }
