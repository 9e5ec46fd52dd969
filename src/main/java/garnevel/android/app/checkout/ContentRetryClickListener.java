/*
 * Retries loading the content for the fragment's current requestId when the network monitor
 * reports a connection. Offline, it only shows the no-internet toast and changes nothing else.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class ContentRetryClickListener implements View.OnClickListener {
    final ContentFragment owner;

    ContentRetryClickListener(ContentFragment contentFragment) {
        this.owner = contentFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.networkMonitor.isConnected()) {
            this.owner.retryLoad(this.owner.requestId);
        } else {
            this.owner.showToast(this.owner.context.getResources().getString(R.string.check_internet));
        }
    }
}
