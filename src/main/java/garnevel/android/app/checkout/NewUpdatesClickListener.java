/*
 * Click on the new updates banner: applies any pending updates from the first page and hides the
 * banner.
 */
package garnevel.android.app.checkout;

import android.view.View;

import garnevel.android.app.bridge.AnalyticsLogger;

class NewUpdatesClickListener implements View.OnClickListener {
    final ProductListFragment owner;

    NewUpdatesClickListener(ProductListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log(owner.screenName + "new_updates_available_click-setOnClickListener");
        if (owner.hasNewUpdates) {
            // The page index resets to 0 before the pending updates are shown; they are then
            // cleared, so a later tap only hides the banner.
            owner.pageIndex = 0;
            owner.showUpdates(owner.pendingUpdates);
            owner.setRefreshing(false);
            owner.pendingUpdates = null;
            owner.hasNewUpdates = false;
        }
        owner.newUpdatesView.setVisibility(View.GONE);
    }

}
