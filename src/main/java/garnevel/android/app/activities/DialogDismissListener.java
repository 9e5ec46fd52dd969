/*
 * Dialog button handler that just dismisses the dialog it was clicked in; the stored activity is
 * not used.
 */
package garnevel.android.app.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{

	final LoginRegisterActivity activity;
	DialogDismissListener(LoginRegisterActivity activity){this.activity = activity;}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}


}
