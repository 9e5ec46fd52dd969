/*
 * Forwards each received broadcast to MainMenuTypeSeven.handleMenuEvent without reading the
 * intent, so the filter it is registered with chooses the events.
 */
package garnevel.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuEventReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven outer;

    MenuEventReceiver(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        outer.handleMenuEvent();
    }
}
