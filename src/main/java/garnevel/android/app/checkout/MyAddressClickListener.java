/*
 * Opens the addresses screen from the profile when the network is connected; otherwise it shows a
 * check-internet toast.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class MyAddressClickListener implements View.OnClickListener {
    final FeatureFragmentHost fragment;

    MyAddressClickListener(FeatureFragmentHost fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.log("ProPg-myAddressRelativeLayout-setOnClickListener");

        if (fragment.networkMonitor.isConnected())

            fragment.openAddresses();

        else

            fragment.showToast(fragment.getString(R.string.check_internet));

        // The Address Viewed event is tracked on every tap, even when offline and nothing opens.
        fragment.trackEvent(fragment.hostActivity.getString(R.string.tag_source_screen_my_profile), "Address Viewed");
    }
}
