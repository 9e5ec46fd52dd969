/*
 * Works like the controller's other end listener, but when the watched animation ends it starts
 * the controller's fadeAnimation on the animated view.
 */
package garnevel.android.app.activities;

import android.view.animation.Animation;

class FadeAnimationEndListener implements Animation.AnimationListener {
    final AnimatedPanelController activity;

    FadeAnimationEndListener(AnimatedPanelController controller) {

        activity = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If this listener is attached to fadeAnimation itself, the fade starts over each time it
        // ends.
        activity.animatedView.startAnimation(activity.fadeAnimation);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
