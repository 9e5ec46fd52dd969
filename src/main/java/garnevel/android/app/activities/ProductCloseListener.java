/*
 * Finishes the product details activity when the dialog button it is attached to is clicked,
 * whatever the button index.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class ProductCloseListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductCloseListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.finish();
    }
}
