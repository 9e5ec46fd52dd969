/*
 * Scrolls the product details list back to its first item and ignores any exception, for example
 * one from a list that is not yet set.
 */
package garnevel.android.app.activities;

class ScrollToTopRunnable implements Runnable {
    final ProductDetailsActivity activity;

    ScrollToTopRunnable(ProductDetailsActivity productDetailsActivity) {
        this.activity = productDetailsActivity;
    }

    @Override
    public void run() {
        try {
            activity.recyclerView.scrollToPosition(0);
        } catch (Exception e) {

        }
    }
}
