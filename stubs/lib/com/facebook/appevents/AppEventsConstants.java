/*
 * Stand-in for the Facebook Android SDK's app-event names (see com.facebook.FacebookSdk): only the
 * names the app logs.
 */
package com.facebook.appevents;

public final class AppEventsConstants {

    public static final String EVENT_NAME_ADDED_PAYMENT_INFO = "fb_mobile_add_payment_info";

    private AppEventsConstants() {
    }
}
