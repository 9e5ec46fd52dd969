/*
 * Opens the address sheet of the credit card sheet it was built with each time the bound view is
 * tapped.
 */
package garnevel.android.app.checkout;

import android.view.View;

class AddressSheetClickListener implements View.OnClickListener {
  private final CreditCardSheet dialog;

  AddressSheetClickListener(CreditCardSheet dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.showAddressSheet();
  }
}
