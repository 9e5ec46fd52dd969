/*
 * When the splash animation ends, Picasso loads the configured splash image into the splash view,
 * using the controller as its Context. The logo image is loaded as well, but only when showLogo is
 * the string 1.
 */
package garnevel.android.app.activities;

import android.view.animation.Animation;

import com.squareup.picasso.Picasso;

import plobalapps.android.baselib.analytics.AppState;

class SplashImageLoadListener implements Animation.AnimationListener {
    final AnimatedPanelController controller;

    SplashImageLoadListener(AnimatedPanelController animatedPanelController) {
        this.controller = animatedPanelController;
    }

    public void onAnimationEnd(Animation animation) {
        Picasso.with(this.controller).load(AppState.appSettings.getSplash_path()).into(this.controller.splashViews.splashImageView);
        // showLogo is compared as text, so any value other than the exact string 1 skips the logo.
        if (this.controller.showLogo.equals("1")) {
            Picasso.with(this.controller).load(AppState.appSettings.getLogo_path()).into(this.controller.splashViews.logoImageView);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
