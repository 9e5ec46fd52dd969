/*
 * Closes the product options dialog it was built with when the bound view is clicked, and does
 * nothing else.
 */
package garnevel.android.app.checkout;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final CartFragment.ProductOptionsDialog dialog;

    DialogDismissClickListener(CartFragment.ProductOptionsDialog pop) {
        this.dialog = pop;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
