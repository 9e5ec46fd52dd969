/*
 * Redraws the menu list of the MainMenuTypeSeven it was built with when a broadcast arrives, but
 * only if the shared AppState flag asks for a refresh.
 */
package garnevel.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plobalapps.android.baselib.analytics.AppState;

class AdapterRefreshReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven outer;

    AdapterRefreshReceiver(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing adapter skips the redraw instead of failing.
        if (AppState.menuRefreshNeeded && outer.menuAdapter != null)
            outer.menuAdapter.notifyDataSetChanged();
    }
}
