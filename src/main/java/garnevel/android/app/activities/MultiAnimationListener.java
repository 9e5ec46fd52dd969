package garnevel.android.app.activities;

import android.view.animation.Animation;

class MultiAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController host;
    final Animation firstAnimation;
    final Animation secondAnimation;
    final Animation thirdAnimation;

    MultiAnimationListener(AnimatedPanelController animatedPanelController, Animation firstAnimation, Animation secondAnimation, Animation animation) {
        this.host = animatedPanelController;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
        this.thirdAnimation = animation;
    }

    /**
     * When the leading animation ends, title, subtitle and action views become visible and start
     * their animations at once.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        this.host.titleView.setVisibility(0);
        this.host.titleView.startAnimation(this.firstAnimation);
        this.host.subtitleView.setVisibility(0);
        this.host.subtitleView.startAnimation(this.secondAnimation);
        this.host.actionView.setVisibility(0);
        this.host.actionView.startAnimation(this.thirdAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
