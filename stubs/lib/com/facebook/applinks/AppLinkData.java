/*
 * Stand-in for the Facebook Android SDK's app links (com.facebook.android:facebook-applinks), an
 * outside SDK that can't be had here. It holds only the members the app calls. Without Facebook
 * there is never a deferred app link, so the handler is told so (null), as the SDK does when none
 * is found.
 */
package com.facebook.applinks;

import android.content.Context;

public class AppLinkData {

    /** Told the deferred app link the install came with; null when there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
