/*
 * Once another animation ends, starts a three-part reveal: the host's title, subtitle and action
 * views are each made visible and given the first, second and third animation in that order.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class MultiAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController host;
    final Animation firstAnimation;
    final Animation secondAnimation;
    final Animation thirdAnimation;

    MultiAnimationListener(AnimatedPanelController animatedPanelController, Animation firstAnimation, Animation secondAnimation, Animation thirdAnimation) {
        this.host = animatedPanelController;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
        this.thirdAnimation = thirdAnimation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each view is made visible just before its animation. All three start in the same
        // callback, so they begin together unless the animations carry their own start offsets.
        this.host.titleView.setVisibility(View.VISIBLE);
        this.host.titleView.startAnimation(this.firstAnimation);
        this.host.subtitleView.setVisibility(View.VISIBLE);
        this.host.subtitleView.startAnimation(this.secondAnimation);
        this.host.actionView.setVisibility(View.VISIBLE);
        this.host.actionView.startAnimation(this.thirdAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
