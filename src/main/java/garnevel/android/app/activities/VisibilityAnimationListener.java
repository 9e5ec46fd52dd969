/*
 * When the watched animation ends, makes the controller's reveal view visible and starts the
 * reveal animation on it.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController activity;

    VisibilityAnimationListener(AnimatedPanelController mainActivity) {

        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set first so the reveal animation plays on a view that is already shown.
        activity.revealView.setVisibility(View.VISIBLE);
        activity.revealView.startAnimation(activity.revealAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
