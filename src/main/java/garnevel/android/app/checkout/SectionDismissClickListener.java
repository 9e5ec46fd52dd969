/*
 * The OK button of the order summary bottom sheet.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** OK on the order summary sheet closes it. */
class SectionDismissClickListener implements View.OnClickListener {
    final BottomSheetClickListener listener;
    final AddressSelectionFragment.LineItemAdapter adapter;
    final BottomSheetDialog sheet;

    SectionDismissClickListener(BottomSheetClickListener listener, AddressSelectionFragment.LineItemAdapter adapter,
            BottomSheetDialog sheet) {
        this.listener = listener;
        this.adapter = adapter;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View view) {
        // Only the sheet is closed; the listener and the line-item adapter it holds are not
        // touched here, so the items shown stay as they are.
        sheet.dismiss();
    }
}
