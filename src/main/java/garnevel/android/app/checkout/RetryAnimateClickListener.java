/*
 * Hides the error view and reloads content for the current request when online, or shows the error
 * view again when offline. Either way it plays the fragment's fade animation on the tapped view.
 */
package garnevel.android.app.checkout;

import android.view.View;

class RetryAnimateClickListener implements View.OnClickListener {
    final ContentFragment owner;

    RetryAnimateClickListener(ContentFragment contentFragment) {
        this.owner = contentFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.errorView.setVisibility(View.GONE);
        if (this.owner.networkMonitor.isConnected()) {
            this.owner.loadContent(this.owner.requestId);
        } else {
            this.owner.errorView.setVisibility(View.VISIBLE);
        }
        view.startAnimation(this.owner.fadeAnimation);
    }
}
