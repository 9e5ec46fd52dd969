/*
 * Re-sends page 0 to the activity's page listener only when selectedPage is still 0; other pages
 * are left alone and any exception is swallowed.
 */
package garnevel.android.app.activities;

class PageSelectRunnable implements Runnable {
    final ProductDetailsActivity activity;

    PageSelectRunnable(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.selectedPage == 0) {
                this.activity.pageListener.onPageSelected(0);
            }
            return;
        }
        catch (Exception e) {
            return;
        }
    }
}
