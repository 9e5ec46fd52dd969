/*
 * Retry button on the splash screen that calls the controller's retry method on each tap and keeps
 * no state.
 */
package garnevel.android.app.activities;

import android.view.View;

class SplashRetryClickListener implements View.OnClickListener {
    final AnimatedPanelController controller;

    SplashRetryClickListener(AnimatedPanelController animatedPanelController) {
        this.controller = animatedPanelController;
    }

    public void onClick(View view) {
        this.controller.retry();
    }
}
