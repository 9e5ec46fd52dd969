/*
 * Hands every broadcast it receives to MainMenuTypeSeven.handleMenuAction, ignoring the intent's
 * action and extras, so registration alone decides what reaches it.
 */
package garnevel.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuActionReceiver extends BroadcastReceiver {
    final MainMenuTypeSeven outer;

    MenuActionReceiver(MainMenuTypeSeven mainMenuTypeSeven) {
        this.outer=mainMenuTypeSeven;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        outer.handleMenuAction();
    }
}
