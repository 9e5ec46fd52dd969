/*
 * Animation listener that chains panel animations. When the animation it is attached to ends, it
 * starts a freshly built animation on the second panel and the controller's stored third-panel
 * animation on the third panel at the same moment.
 */
package garnevel.android.app.activities;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class SlideInAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController owner;

    SlideInAnimationListener(AnimatedPanelController animatedPanelController) {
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
        TranslateAnimation animateToLeft = owner.createSecondPanelAnimation();
        owner.secondPanel.startAnimation(animateToLeft);
        owner.thirdPanel.startAnimation(owner.thirdPanelAnimation);
    }
}
