/*
 * Logs out from the trial-expired screen. It wipes the app's preferences, dispatches events 24 and
 * 23 with a source-screen tag, and restarts at AnimatedPanelController.
 */
package garnevel.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

class LogoutClickListener implements View.OnClickListener {
    final FreeTrialExpiredActivity activity;

    LogoutClickListener(FreeTrialExpiredActivity freeTrialExpiredActivity) {
        this.activity = freeTrialExpiredActivity;
    }

    @Override
    public void onClick(View v) {
        // Clears every key in the preferences file named after the package; commit() writes it
        // synchronously before the restart below.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        Bundle bundle1 = new Bundle();
        bundle1.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_more_pages));
        // Event 24 goes first with no bundle; event 23 then carries the source screen tag.
        activity.dispatchEvent(24, null);
        activity.dispatchEvent(23, bundle1);
        Intent intent = new Intent(this.activity, AnimatedPanelController.class);
        // finish() runs before startActivity(), so this screen closes while the new one opens with
        // the screen-open transition.
        activity.finish();
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
