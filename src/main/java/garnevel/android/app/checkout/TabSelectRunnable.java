/*
 * Selects the tab at the host fragment's currentTabIndex, reading the index when it runs rather
 * than when it is posted.
 */
package garnevel.android.app.checkout;

class TabSelectRunnable implements Runnable {
            final TabConfigObserver host;

            TabSelectRunnable(TabConfigObserver host) {
                this.host = host;
            }

            @Override
            public void run() {
                host.host.tabLayout.getTabAt(host.host.currentTabIndex).select();
            }
        }
