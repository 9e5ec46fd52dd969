/*
 * Dialog button handler for the live streaming screen; a click only dismisses the dialog and
 * leaves the activity as it is.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class LiveStreamingCancelListener implements DialogInterface.OnClickListener {

	/* package */ final LiveStreamingActivity activity;

	LiveStreamingCancelListener(LiveStreamingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
