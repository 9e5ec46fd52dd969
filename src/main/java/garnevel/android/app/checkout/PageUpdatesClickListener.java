/*
 * Applies updates held back for the more page when the new-updates banner is tapped, then hides
 * the banner. Pages and policies each have their own pending marker and are handled in turn. For
 * each set marker, the cached JSON response is read from preferences, parsed as an array,
 * processed with its caller tag, and the marker is cleared.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.AnalyticsTracker;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.analytics.ErrorReportTask;

// for new updates banner
class PageUpdatesClickListener implements View.OnClickListener {
    final MainFragment fragment;

    PageUpdatesClickListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {

            AnalyticsLogger.log("MorPg-new_updates_available_click-setOnClickListener");

            if (AnalyticsTracker.pendingPageUpdate != null) {

                final String response = fragment.getPref("PAGE_RESPONSE", "");
                fragment.processResponse(new JSONArray(response), fragment.getResources().getString(R.string.caller_info));
                // The marker is cleared only after processing succeeds. A parse or processing
                // failure skips the rest, leaves the banner visible and reports the error.
                AnalyticsTracker.pendingPageUpdate = null;

            }

            if (AnalyticsTracker.pendingPolicyUpdate != null) {

                final String response = fragment.getPref("POLICIES_RESPONSE", "");
                fragment.processResponse(new JSONArray(response), fragment.getResources().getString(R.string.caller_more));
                AnalyticsTracker.pendingPolicyUpdate = null;

            }

            fragment.newUpdatesBanner.setVisibility(View.GONE);

        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, AppState.current.getApp_id(), "", PageUpdatesClickListener.class.getSimpleName()).execute();
        }
    }
}
