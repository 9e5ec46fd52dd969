/*
 * Base activity that starts ShopifyService and binds to it in onCreate, then talks to it through a
 * Messenger. ShopifyServiceConnection sets serviceMessenger when binding completes and clears it
 * on disconnect, calling the connect and disconnect hooks that subclasses can override.
 * sendMessage posts messages with an optional reply messenger. The activity also loads
 * package-named shared preferences and two singletons, and saves boolean preferences.
 */
package garnevel.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import garnevel.android.app.services.ShopifyService;

import plobalapps.android.baselib.network.NetworkStatus;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.analytics.ErrorReportTask;
import plobalapps.android.baselib.analytics.LocaleUpdater;

public class ServiceBoundActivity
extends AppCompatActivity {
    protected SharedPreferences prefs;
    protected AnalyticsConfig configManager;
    protected NetworkStatus dataStore;
    /**
     * Null until the service connects, and reset to null on disconnect.
     */
    Messenger serviceMessenger = null;
    /**
     * Non-null once a start and bind have been attempted, which keeps them from repeating.
     */
    ServiceConnection serviceConnection = null;

    public ServiceBoundActivity() {
        // Called from the constructor, so it runs before onCreate.
        LocaleUpdater.update(this);
    }

    // Starts ShopifyService and binds to it once.
    private void startAndBindService() {
        try {
            if (null == this.serviceConnection) {
                this.startService(new Intent(this, ShopifyService.class));
                this.serviceConnection = new ShopifyServiceConnection(this);
                // Flags 0 means the bind does not create the service itself, so startService must
                // run first.
                this.bindService(new Intent(this, ShopifyService.class), this.serviceConnection, 0);
            }
            return;
        }
        catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName()).execute();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        this.configManager = AnalyticsConfig.getInstance(this.getApplicationContext());
        this.dataStore = NetworkStatus.getInstance(this.getApplicationContext());
        this.startAndBindService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Throws if no bind happened or if the disconnect path already unbound; the exception
            // is swallowed.
            this.unbindService(this.serviceConnection);
            return;
        }
        catch (Exception e) {
            return;
        }
    }

    protected void onBoundServiceDisconnected(ComponentName componentName) {
    }

    protected void onBoundServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void sendMessage(int what, Bundle bundle, Messenger messenger) {
        // Only the connection is checked, not the messenger. A call made before the service
        // connects throws from send and is reported rather than skipped.
        if (null == this.serviceConnection) {
            return;
        }
        try {
            Message message = new Message();
            message.what = what;
            message.setData(bundle);
            message.replyTo = messenger;
            this.serviceMessenger.send(message);
            return;
        }
        catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", this.getClass().getSimpleName()).execute();
            return;
        }
    }

    public void savePreference(String key, boolean value) {
        // Null or empty keys are ignored, and apply writes the value asynchronously.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
