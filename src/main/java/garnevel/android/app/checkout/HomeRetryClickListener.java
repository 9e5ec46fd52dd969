/*
 * Retry button handler for the home grid. When online it hides the error, reloads content with
 * request codes 2 and then 18 (the latter with an empty TAG and SIZE 0), and stops the loader.
 * When offline it shows the check-internet message.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class HomeRetryClickListener implements View.OnClickListener {
  private final HomeGridFragment fragment;

  HomeRetryClickListener(HomeGridFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.log("HomPg-mBtnRetry-setOnClickListener");
    if (fragment.networkMonitor.isOnline()) {
      fragment.refresh();
      fragment.errorLayout.setVisibility(View.GONE);
      fragment.loadContent(2, null);
      fragment.loader.setLoading(false);
      Bundle bundle1 = new Bundle();
      bundle1.putString("TAG", "");
      bundle1.putInt("SIZE", 0);
      fragment.loadContent(18, bundle1);
    } else {
      fragment.errorLayout.setVisibility(View.VISIBLE);
      fragment.errorText.setText(fragment.getResources().getString(R.string.check_internet));
    }
    // The retry animation plays on every tap, whether or not the device is online.
    v.startAnimation(fragment.retryAnimation);
  }
}
