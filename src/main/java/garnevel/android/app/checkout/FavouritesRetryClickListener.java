/*
 * Handles a tap on the retry button of the page's error screen: it logs an analytics event, asks
 * the page to reload, then plays the page's retry animation on the tapped view.
 */
package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class FavouritesRetryClickListener implements View.OnClickListener {

    FavouritesRetryClickListener(ConfigFragment page) {
        super();
        this.page = page;
    }

    private final ConfigFragment page;

    @Override
    public void onClick(View view) {

        AnalyticsLogger.logEvent("ProPg-error_screen_retry_btn-setOnClickListener");
        page.reload();
        view.startAnimation(page.retryAnimation);
    }
}
