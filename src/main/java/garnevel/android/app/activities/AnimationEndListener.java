/*
 * Chains animations on the controller's animated view. When the animation this listens to ends,
 * the view starts whatever the controller's nextAnimation field holds at that moment.
 */
package garnevel.android.app.activities;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AnimatedPanelController activity;


    AnimationEndListener(AnimatedPanelController controller) {

        activity = controller;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        activity.animatedView.startAnimation(activity.nextAnimation);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
