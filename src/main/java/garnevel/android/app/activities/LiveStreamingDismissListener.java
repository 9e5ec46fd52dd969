/*
 * Dialog button handler for the live streaming screen; a click only dismisses the dialog and
 * leaves the activity as it is.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class LiveStreamingDismissListener implements DialogInterface.OnClickListener {

	final LiveStreamingActivity activity;

	LiveStreamingDismissListener(LiveStreamingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
