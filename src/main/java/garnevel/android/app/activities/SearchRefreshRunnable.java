/*
 * Reruns a search from scratch: results are reset before fetching, so the new fetch starts from an
 * empty state.
 */
package garnevel.android.app.activities;

class SearchRefreshRunnable implements Runnable {

    final SearchProductNewActivity activity;

    SearchRefreshRunnable(SearchProductNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetResults();
        activity.fetchResults();
    }
}
