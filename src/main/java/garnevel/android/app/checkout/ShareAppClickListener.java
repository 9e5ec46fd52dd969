/*
 * Shares the app as plain text through the system chooser. The text is the fragment's shareText, a
 * blank line, and then a link. The share sheet is dismissed afterwards.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;
import plobalapps.android.baselib.analytics.AppState;

class ShareAppClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ShareAppClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEvent( "MorPg-layout_share_app-setOnClickListener");

        Intent share_app_Intent = new Intent(android.content.Intent.ACTION_SEND);
        share_app_Intent.setType("text/plain");
        // With client info present and deep linking on, the link is the deep link host. Otherwise,
        // including when clientInfo is null, it is the store URL prefix plus this package name.
        if ((AppState.clientInfo != null) && (AppState.clientInfo.is_deep_linking_enable())) {
            share_app_Intent.putExtra(Intent.EXTRA_TEXT, fragment.shareText + "\n\n" + fragment.getString(R.string.deep_link_host));
        } else {
            share_app_Intent.putExtra(Intent.EXTRA_TEXT, fragment.shareText + "\n\n" + fragment.getString(R.string.store_url_prefix) + fragment.getActivity()
                    .getPackageName());
        }
        fragment.startActivity(Intent.createChooser(share_app_Intent, "Share with"));
        // Runs right after the chooser starts, not after the user picks a target.
        fragment.dismissShare();
    }
}
