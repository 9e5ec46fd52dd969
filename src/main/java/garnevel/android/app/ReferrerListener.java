/*
 * Receives a broadcast carrying a "referrer" extra and stores a deep-link URL in the app's private
 * preferences, under the key named by a string resource. The URL is the deep-link host resource, a
 * slash and the raw extra. A missing extra is only logged.
 */
package garnevel.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.analytics.Logger;

public class ReferrerListener extends BroadcastReceiver {
    private SharedPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (intent == null) {
            return;
        }
        String rawReferrerString = intent.getStringExtra("referrer");
        if (rawReferrerString != null) {
            Logger.log("Deeplinking", "Received the following intent " + rawReferrerString);
            // Example: host "h" and referrer "r" give "h/r"; the referrer is appended as is,
            // without encoding.
            String deep_link_base_url = context.getString(R.string.deep_link_host) + "/" + rawReferrerString;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(context.getString(R.string.deeplink_referrer_url), deep_link_base_url);
            // commit writes synchronously, so the URL is saved before onReceive returns.
            editor.commit();
            Logger.log("Deeplinking", "deeplink_referrer_url stored in shared pref " + deep_link_base_url);
        } else {
            Logger.log("Deeplinking", "rawReferrerString == null ");
        }
    }
}
