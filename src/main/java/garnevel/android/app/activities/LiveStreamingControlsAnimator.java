/*
 * Hides and shows the live-stream product pager for the LiveStreamingControls callbacks, pairing
 * it with the products button so that one of the two is visible after each call. Both methods
 * check the pager's current visibility first, so a repeated call has no effect.
 */
package garnevel.android.app.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mikelau.croperino.R;

class LiveStreamingControlsAnimator extends LiveStreamingActivity.LiveStreamingControls {
    final LiveStreamingActivity activity;

    LiveStreamingControlsAnimator(LiveStreamingActivity activity, Context context) {
        // LiveStreamingControls is an inner class of LiveStreamingActivity, so its constructor
        // needs an enclosing instance, supplied through the activity.super(context) form.
        activity.super(context);
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void hideControls() {
        // Acts only when the pager is visible: the products button takes its place, the pager
        // starts a 200 ms slide down, and it is set to GONE right after the slide starts.
        if (activity.productPager.getVisibility() == View.VISIBLE) {
            activity.productsButton.setVisibility(View.VISIBLE);
            Animation bottomDown = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                    R.anim.live_streaming_bottom_down);
            bottomDown.setDuration(200);
            activity.productPager.startAnimation(bottomDown);
            activity.productPager.setVisibility(View.GONE);
        }

    }

    @Override
    public void showControls() {
        // Mirrors ControlsToggleClickListener: the pager becomes visible before the bottom-up
        // slide starts, then the products button is hidden.
        if (activity.productPager.getVisibility() == View.GONE) {
            activity.productPager.setVisibility(View.VISIBLE);
            Animation bottomDown = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                    R.anim.live_streaming_bottom_up);
            bottomDown.setDuration(200);
            activity.productPager.startAnimation(bottomDown);
            activity.productsButton.setVisibility(View.GONE);
        }

    }
}
