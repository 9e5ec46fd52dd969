/*
 * Stand-in for the Intercom Android SDK (io.intercom.android:intercom-sdk), an outside SDK that
 * can't be had here. It holds only the member the app calls; there is no Intercom to send to, so
 * the token is only logged.
 */
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

public class IntercomPushClient {

    /** Hands the device's push token to Intercom; here it is only logged. */
    public void sendTokenToIntercom(Application application, String token) {
        Log.i("IntercomPushClient", "push token not sent (no Intercom here): " + token);
    }
}
