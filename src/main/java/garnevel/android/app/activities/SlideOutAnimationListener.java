/*
 * Animation listener that chains panel animations. When its animation ends, it starts a freshly
 * built animation on the first panel and the controller's stored second-panel animation on the
 * second panel at the same moment.
 */
package garnevel.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideOutAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController owner;

    SlideOutAnimationListener(AnimatedPanelController animatedPanelController) {
        this.owner = animatedPanelController;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TranslateAnimation animateToLeft = owner.createFirstPanelAnimation();
        owner.firstPanel.startAnimation(animateToLeft);
        owner.secondPanel.startAnimation(owner.secondPanelAnimation);
    }
}
