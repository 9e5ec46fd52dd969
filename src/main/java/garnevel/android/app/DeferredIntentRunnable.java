/*
 * Holds an Intent so MainMenuTypeSeven.handleIntent can be run with it later, from whatever queue
 * the runnable is posted to.
 */
package garnevel.android.app;

import android.content.Intent;

class DeferredIntentRunnable implements Runnable {
    final MainMenuTypeSeven outer;
    final Intent deferredIntent;

    DeferredIntentRunnable(MainMenuTypeSeven mainMenuTypeSeven, Intent intent) {
        this.outer=mainMenuTypeSeven;
        deferredIntent = intent;
    }

    @Override
    public void run() {
        outer.handleIntent(deferredIntent);
    }
}
