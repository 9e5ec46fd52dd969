package garnevel.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.listeners.SuccessListener;

/**
 * Runs after logout succeeds. It starts feature 23 with the profile screen as source and closes
 * with an access-denied result.
 */
class EditAddressLogoutListener implements SuccessListener {

    final EditAddressActivity activity;

    EditAddressLogoutListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AnalyticsLogger.logEvent("Base-logout-setOnClickListener");
        Bundle bundle = new Bundle();
        //Add source tag string
        bundle.putString(activity.getString(R.string.tag_analytics_macro_source_screen), activity.getString(R.string.tag_analytics_value_my_profile));
        activity.startFeature(23, bundle);

        //Set result as denied access
        //Set intent for returning
        Intent intent = new Intent();
        //Adding boolean to check whether access denied or not
        intent.putExtra(activity.getString(R.string.tag_access_denied), true);
        // The result code is RESULT_OK even though access is denied, so callers must read the
        // boolean extra.
        activity.setResult(Activity.RESULT_OK, intent);

        // setResult must come before finish(), or the caller does not get the result.
        activity.finish();
    }
}
