package garnevel.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.listeners.SuccessListener;

/**
 * Runs once logout is acknowledged. It starts feature 23 with the profile screen as source and
 * returns an access-denied result.
 */
class EditAddressLogoutAckListener implements SuccessListener {

    final EditAddressActivity activity;

    EditAddressLogoutAckListener(EditAddressActivity activity) {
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
        // RESULT_OK is used together with the denied flag, so callers must check the extra rather
        // than the code.
        activity.setResult(Activity.RESULT_OK, intent);

        // The result is set first, because a result set after finish() does not reach the caller.
        activity.finish();
    }
}
