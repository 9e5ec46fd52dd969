package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.View;

/**
 * Continue on the address list: the selected address goes to the screen that opened the list as
 * the fragment result named selected_address (key selected_address), and the list closes.
 */
class ContinueClickListener implements View.OnClickListener {
    final AddressListDialog dialog;

    /** Continue on a paid order's result: the result page closes. */
    final PaymentResultFragment.PaymentResultAdapter resultAdapter;

    ContinueClickListener(AddressListDialog dialog) {
        this.dialog = dialog;
        this.resultAdapter = null;
    }

    ContinueClickListener(PaymentResultFragment.PaymentResultAdapter resultAdapter) {
        this.dialog = null;
        this.resultAdapter = resultAdapter;
    }

    @Override
    public void onClick(View view) {
        if (resultAdapter != null) {
            resultAdapter.fragment.listener.close();
            return;
        }
        if (dialog.selectedAddress == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putParcelable(dialog.getString(garnevel.android.app.R.string.selected_address), dialog.selectedAddress);
        dialog.getParentFragmentManager().setFragmentResult(dialog.getString(garnevel.android.app.R.string.selected_address), result);
        dialog.dismiss();
    }
}
