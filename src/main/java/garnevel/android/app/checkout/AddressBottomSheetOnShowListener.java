/*
 * Expands the address form's bottom-sheet dialog to its full height as soon as it is shown. It
 * finds the Material design_bottom_sheet view inside the dialog and sets that view's behaviour
 * state.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class AddressBottomSheetOnShowListener implements DialogInterface.OnShowListener {
    final AddressFormDialog owner;

    AddressBottomSheetOnShowListener(AddressFormDialog dialog) {
        this.owner = dialog;
    }

    /**
     * The cast assumes the dialog passed in is a BottomSheetDialog. Any other dialog type throws
     * ClassCastException before the sheet is found.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Show the sheet fully expanded.
        BottomSheetBehavior.from(((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
