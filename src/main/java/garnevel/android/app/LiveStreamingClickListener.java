/*
 * Opens LiveStreamingActivity on click when the network checker reports a connection, using the
 * screen-open animation pair. Offline, it shows the check-internet message and starts nothing.
 */
package garnevel.android.app;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.activities.LiveStreamingActivity;

class LiveStreamingClickListener implements View.OnClickListener {
    final MainMenuTypeSeven outer;

    LiveStreamingClickListener(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onClick(View view) {
        if (outer.networkChecker.isConnected()) {
            Intent in = new Intent(outer.getApplicationContext(), LiveStreamingActivity.class);
            outer.startActivity(in);
            // overridePendingTransition must come right after startActivity to apply to that
            // transition.
            outer.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
        } else {
            outer.showMessage(outer.getString(R.string.check_internet));
        }
    }
}
