/*
 * Start button handler for the splash. It plays the click animation and swaps the start layout for
 * the progress layout. Only when a config value is stored does it initialize the app, load the
 * splash data and mark the splash as started.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;

class SplashStartClickListener implements View.OnClickListener {

	final SplashActivity activity;

	SplashStartClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		view.startAnimation(this.activity.clickAnimation);
		this.activity.startLayout.setVisibility(View.GONE);
		this.activity.progressLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(this.activity.appUtils.getConfigValue(this.activity.getApplicationContext()))) {
			this.activity.initializeApp();
			this.activity.loadSplashData();
			this.activity.isStarted = true;
		}
	}

}
