/*
 * Scrolls the owner's tab strip to its current tab index with zero offset, updating the selected
 * tab text, when run.
 */
package garnevel.android.app.checkout;

class DelayedStartRunnable implements Runnable {

    final FeatureTabsFragment owner;
    DelayedStartRunnable(FeatureTabsFragment owner) {
        this.owner =owner;
    }
    @Override
    public void run() {
        owner.tabLayout.setScrollPosition(owner.currentTabIndex, 0.0F, true);
    }
}
