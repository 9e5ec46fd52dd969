/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-login), a sign-in service
 * that can't be had here; these files hold only the members the app calls. The SDK is never
 * initialised here: there is no Facebook app id and nothing to talk to.
 */
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
