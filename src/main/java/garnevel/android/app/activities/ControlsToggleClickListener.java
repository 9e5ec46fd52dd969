/*
 * Brings the live-stream product pager back on click: when the pager is hidden it becomes visible,
 * slides in with the bottom-up animation, and the products button is hidden. A click while the
 * pager is already visible does nothing.
 */
package garnevel.android.app.activities;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mikelau.croperino.R;

class ControlsToggleClickListener implements View.OnClickListener {
    final LiveStreamingActivity activity;

    ControlsToggleClickListener(LiveStreamingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        if (activity.productPager.getVisibility() == View.GONE) {
            activity.productPager.setVisibility(View.VISIBLE);
            Animation bottomUp = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                    R.anim.live_streaming_bottom_up);
            // The 200 ms set here overrides the animation resource's own duration, the same value
            // LiveStreamingControlsAnimator uses.
            bottomUp.setDuration(200);
            activity.productPager.startAnimation(bottomUp);
            activity.productsButton.setVisibility(View.GONE);
        }
    }
}
