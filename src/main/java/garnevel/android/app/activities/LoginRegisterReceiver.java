/*
 * Broadcast receiver that calls handleBroadcast on its LoginRegisterActivity for every broadcast
 * it receives, without reading the intent's action or extras.
 */
package garnevel.android.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginRegisterReceiver extends BroadcastReceiver{
    private final LoginRegisterActivity activity;

    LoginRegisterReceiver(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleBroadcast();
    }
}
