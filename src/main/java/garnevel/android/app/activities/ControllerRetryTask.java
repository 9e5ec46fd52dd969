/*
 * Runnable that re-issues the base activity's request through retryRequest(null, null) and
 * discards any exception it throws.
 */
package garnevel.android.app.activities;

class ControllerRetryTask implements Runnable {
    final BaseActivity activity;

    ControllerRetryTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void run() {
        try {
            this.activity.retryRequest(null, null);
        } catch (Exception ignored) {
        }
    }
}
