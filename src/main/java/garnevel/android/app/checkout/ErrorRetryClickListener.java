package garnevel.android.app.checkout;

import android.view.View;

class ErrorRetryClickListener implements View.OnClickListener {
  private final CreditCardSheet dialog;

  ErrorRetryClickListener(CreditCardSheet dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    dialog.showAddressSheet();
  }
}
