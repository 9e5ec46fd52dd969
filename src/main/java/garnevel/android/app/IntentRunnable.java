/*
 * Carries an Intent to MainMenuTypeSeven.handleIntent when run, so the handling can be queued
 * instead of done at once.
 */
package garnevel.android.app;

import android.content.Intent;

class IntentRunnable implements Runnable {
    final MainMenuTypeSeven outer;
    final Intent intent;

    IntentRunnable(MainMenuTypeSeven mainMenuTypeSeven, Intent intent) {
        this.outer=mainMenuTypeSeven;
        this.intent=intent;
    }

    @Override
    public void run() {
        outer.handleIntent(intent);
    }
}
