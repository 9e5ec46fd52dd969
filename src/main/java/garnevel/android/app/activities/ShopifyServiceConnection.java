/*
 * Links ServiceBoundActivity to its bound service: it wraps the binder in the Messenger used by
 * sendMessage and forwards connect and disconnect to the activity's hooks.
 */
package garnevel.android.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class ShopifyServiceConnection implements ServiceConnection {
    final ServiceBoundActivity owner;

    ShopifyServiceConnection(ServiceBoundActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        owner.serviceMessenger = new Messenger(iBinder);
        owner.onBoundServiceConnected(componentName, iBinder);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.owner.serviceMessenger = null;
        // Because this unbinds, the later unbind in onDestroy throws and is swallowed there.
        owner.unbindService(owner.serviceConnection);
        owner.onBoundServiceDisconnected(componentName);
    }
}
