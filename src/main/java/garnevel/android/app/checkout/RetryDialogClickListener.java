/*
 * When the retry button is pressed, re-sends service request 16 with the view-type id and shows
 * the progress overlay on a transparent background. Any exception is passed to ErrorReportTask
 * along with this class's simple name.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
    final CartFragment2 fragment;

    RetryDialogClickListener(CartFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("ID", fragment.getString(R.string.get_view_type));
            // The request is sent before the overlay is shown, so an exception from it means the
            // overlay never appears.
            fragment.sendServiceRequest(16, bundle);
            fragment.progressOverlay.setVisibility(View.VISIBLE);
            // A transparent background lets the content underneath stay visible while the overlay
            // is up.
            fragment.progressOverlay.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID",
                    "YOUR_APP_KEY", this.getClass()
                    .getSimpleName()).execute();
        }
    }
}
