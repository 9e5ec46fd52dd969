/*
 * Chains the splash animations: once the fade-in ends, the controller's refresh view is made
 * visible and starts the rotation animation passed in. Start and repeat events are ignored.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class SplashFadeInAnimationListener implements Animation.AnimationListener {
    final Animation refreshRotateAnimation;
    final AnimatedPanelController controller;

    SplashFadeInAnimationListener(AnimatedPanelController animatedPanelController, Animation refreshRotateAnimation) {
        this.controller = animatedPanelController;
        this.refreshRotateAnimation = refreshRotateAnimation;
    }

    public void onAnimationEnd(Animation animation) {
        // The view is made visible before the rotation starts so that the rotation can be seen.
        this.controller.refreshView.setVisibility(View.VISIBLE);
        this.controller.refreshView.startAnimation(this.refreshRotateAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
