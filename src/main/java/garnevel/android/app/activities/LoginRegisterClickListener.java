/*
 * Click handler that holds the login/register activity; its onClick takes no action when clicked.
 */
package garnevel.android.app.activities;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {

	final LoginRegisterActivity activity;

	LoginRegisterClickListener(LoginRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}

}
