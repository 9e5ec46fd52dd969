package garnevel.android.app.activities;

import android.view.View;
import android.view.animation.Animation;

class ScreenAnimationListener implements Animation.AnimationListener {
    final AnimatedPanelController host;

    ScreenAnimationListener(AnimatedPanelController animatedPanelController) {
        this.host = animatedPanelController;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Records the panel's final x once its animation ends, then reveals the content and
        // starts the overlay and content animations together.
        this.host.panelX = this.host.panelView.getX();
        this.host.overlayView.startAnimation(this.host.overlayAnimation);
        this.host.contentView.setVisibility(View.VISIBLE);
        this.host.contentView.startAnimation(this.host.contentAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
