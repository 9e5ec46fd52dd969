/*
 * Forces a material bottom sheet dialog fully open as soon as it is shown, by finding the dialog's
 * standard bottom sheet frame and setting its behaviour to the expanded state.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import io.intercom.android.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final FeatureFragmentHost fragment;

    BottomSheetShowListener(FeatureFragmentHost Fragment) {
        this.fragment = Fragment;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;

        // Casting and lookup assume the dialog is a BottomSheetDialog containing the library's
        // design_bottom_sheet frame; anything else throws here.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
