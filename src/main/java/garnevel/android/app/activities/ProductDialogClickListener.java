/*
 * Reloads the product on the details activity when a dialog button is clicked; the which index is
 * ignored.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class ProductDialogClickListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDialogClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Shows the loading view with a transparent background before reloading. Any
        // exception is reported instead of escaping the dialog callback.
        try {
            this.activity.loadingView.setVisibility(View.VISIBLE);
            this.activity.loadingView.setBackgroundColor(Color.TRANSPARENT);
            this.activity.reloadProduct();
            return;
        }
        catch (Exception exception) {
            // The report names this listener's class as its source rather than the activity's
            // class, and it is executed with an empty string array.
            new ErrorReportTask(this.activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", ProductDialogClickListener.class.getSimpleName()).execute(new String[0]);
            return;
        }
    }
}
