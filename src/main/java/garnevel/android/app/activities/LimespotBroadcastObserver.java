/*
 * Observer that ends a pending Limespot call by clearing the global limespotCallPending flag,
 * whether the call succeeds or fails. Only a delivered bundle is announced, as a local
 * limespot_apicall_broadcast intent, and the bundle's contents are never read.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.analytics.AppState;

class LimespotBroadcastObserver implements Observer<Bundle> {
    final AnimatedPanelController controller;

    LimespotBroadcastObserver(AnimatedPanelController animatedPanelController) {
        this.controller = animatedPanelController;
    }

    public void onComplete() {
    }

    public void onError(Throwable th) {
        AppState.Flags.limespotCallPending = false;
    }

    public void onNext(Bundle bundle) {
        AppState.Flags.limespotCallPending = false;
        Intent intent = new Intent("limespot_apicall_broadcast");
        // The controller serves as the Context for LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this.controller).sendBroadcast(intent);
    }

    public void onSubscribe(Disposable disposable) {
    }
}
