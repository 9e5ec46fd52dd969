/*
 * Chains a footer reveal onto another animation: when the watched animation ends, the host's
 * footer view is shown and the animation passed to the constructor is started on it.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class FooterAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController host;
    final Animation animation;

    FooterAnimationListener(AnimatedPanelController animatedPanelController, Animation animation) {
        this.host = animatedPanelController;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Visibility is set before the animation starts, so the footer is on screen for the whole
        // of its animation.
        this.host.footerView.setVisibility(View.VISIBLE);
        this.host.footerView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
