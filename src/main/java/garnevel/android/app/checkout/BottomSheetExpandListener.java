/*
 * Opens the credit card sheet fully expanded: once its dialog is shown, the sheet view inside the
 * BottomSheetDialog is found and its BottomSheetBehavior is set to the expanded state.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

// Expands the bottom sheet when the dialog is shown
    class BottomSheetExpandListener implements DialogInterface.OnShowListener {
        final CreditCardSheet fragment;

        BottomSheetExpandListener(CreditCardSheet fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // The listener must be attached to a BottomSheetDialog, since any other dialog type
            // makes this cast throw ClassCastException.
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            View bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet)
                    .setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
