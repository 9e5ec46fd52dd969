/*
 * Opens the app's store listing so the user can rate it. It logs the tap, then starts an
 * ACTION_VIEW intent on the store URL prefix followed by this package name. Finally it applies the
 * open animation and closes the fragment's dialog.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class RateUsClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RateUsClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        AnalyticsLogger.logEvent( "MorPg-layout_rate_us-setOnClickListener");

        Intent rate_Intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(R.string.store_url_prefix)+fragment.getActivity().getPackageName()));
        fragment.startActivity(rate_Intent);
        // getActivity() is used without a null check, so the fragment must be attached when the
        // tap arrives.
        fragment.getActivity().overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

        fragment.dismissDialog();
    }
}
