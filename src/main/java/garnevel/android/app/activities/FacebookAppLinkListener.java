/*
 * Holds the splash activity for a deferred app-link fetch, and its handler takes no action on the
 * data it receives.
 */
package garnevel.android.app.activities;

import com.facebook.applinks.AppLinkData;

class FacebookAppLinkListener implements AppLinkData.CompletionHandler {
	final SplashActivity activity;

	FacebookAppLinkListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

	}

}
