package garnevel.android.app.activities;

import android.view.animation.Animation;

/**
 * When the splash fade-in ends, reveals the refresh view and starts the given rotation on it. The
 * spinner therefore appears only after the fade.
 */
class SplashFadeInAnimationListener implements Animation.AnimationListener {
    final Animation refreshRotateAnimation;
    final AnimatedPanelController controller;

    SplashFadeInAnimationListener(AnimatedPanelController animatedPanelController, Animation animation) {
        this.controller = animatedPanelController;
        this.refreshRotateAnimation = animation;
    }

    public void onAnimationEnd(Animation animation) {
        this.controller.refreshView.setVisibility(0);
        this.controller.refreshView.startAnimation(this.refreshRotateAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
