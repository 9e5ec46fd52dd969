/*
 * Expands a bottom-sheet dialog fully as soon as it is shown. It finds the sheet's container view
 * inside the dialog and sets that view's behavior to the expanded state.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener2 implements DialogInterface.OnShowListener {
    final CartReviewFragment fragment;

    BottomSheetShowListener2(CartReviewFragment cartReviewFragment) {
        this.fragment = cartReviewFragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
        // BottomSheetBehavior.from needs the sheet's own container view, not the dialog, so the
        // view is looked up by the design_bottom_sheet id first.
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(dialog.findViewById(R.id.design_bottom_sheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
};
