/*
 * Dialog click that asks the cart fragment for the view type config with sendRequest 16 and an ID
 * argument, then shows the progress layout over the content. Failures are sent to ErrorReportTask.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class ViewTypeDialogClickListener implements DialogInterface.OnClickListener {
   final CartFragment fragment;

   ViewTypeDialogClickListener(CartFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      try {
         Bundle fetchConfigArgs = new Bundle();
         // The ID value is the get_view_type resource string.
         fetchConfigArgs.putString("ID", this.fragment.getString(R.string.get_view_type));
         this.fragment.sendRequest(16, fetchConfigArgs);
         this.fragment.progressLayout.setVisibility(View.VISIBLE);
         // Transparent, so the content stays visible under the progress.
         this.fragment.progressLayout.setBackgroundColor(Color.TRANSPARENT);
      } catch (Exception e) {
         (new ErrorReportTask(this.fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", ViewTypeDialogClickListener.class.getSimpleName())).execute();
      }

   }
}
