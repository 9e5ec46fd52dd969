package plobalapps.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection, asking the ConnectivityManager each time.
 */
public class NetworkStatus {

    private static NetworkStatus instance;

    private final Context context;

    private NetworkStatus(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkStatus getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkStatus(context);
        }
        return instance;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** True when the active network is connected and can pass data. */
    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** Another name for isConnected, used by some screens. */
    public boolean isOnline() {
        return isConnected();
    }

    /** Another name for isConnected, used by the cart. */
    public boolean isNetworkAvailable() {
        return isConnected();
    }

    /** Another name for isConnected, used by the trial-expired screen. */
    public boolean isConnectingToInternet() {
        return isConnected();
    }

    /** True when there is an active network that can be connected to, connected or not yet. */
    public boolean isAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isAvailable();
    }
}
