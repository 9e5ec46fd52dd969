/*
 * Sends the activity's push token to Intercom on its own thread rather than the caller's.
 */
package garnevel.android.app.activities;

import io.intercom.android.sdk.push.IntercomPushClient;

class IntercomTokenThread extends Thread {

    final SplashActivity activity;

    IntercomTokenThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            IntercomPushClient intercomPushClient = new IntercomPushClient();
            // pushToken is read when the thread runs, so it must be set before start(); any
            // failure is only printed.
            intercomPushClient.sendTokenToIntercom(activity.getApplication(), activity.pushToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
