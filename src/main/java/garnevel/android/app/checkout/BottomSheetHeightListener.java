/*
 * Sizes the cart bottom sheet when its dialog is shown: the content container and sheet content
 * both get a fixed height of 80% of the display height, and the sheet's peek height is set to the
 * same value.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// Sets the bottom sheet height to 80% of the screen
    class BottomSheetHeightListener implements DialogInterface.OnShowListener {
        final CartBottomSheetFragment fragment;

        BottomSheetHeightListener(CartBottomSheetFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // Example: a 2000-pixel-tall display gives (int)(2000 * 0.8) = 1600 pixels, with any
            // fraction truncated.
            int screenHeight = (int) (fragment.getResources().getDisplayMetrics().heightPixels * 0.8);
            fragment.contentContainer.getLayoutParams().height = screenHeight;
            fragment.sheetContent.getLayoutParams().height = screenHeight;

            View bottomSheetView = (View) fragment.sheetContent.getParent();
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheetView);
            behavior.setPeekHeight(screenHeight);
        }
    }
