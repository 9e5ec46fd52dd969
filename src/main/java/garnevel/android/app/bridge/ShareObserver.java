/*
 * RxJava observer for a Bundle stream, tied to a share tracker. All four callbacks are empty, so
 * subscribing with it consumes the stream without reacting to values, errors or completion.
 */
package garnevel.android.app.bridge;

import android.os.Bundle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class ShareObserver implements Observer<Bundle> {
    final ShareTracker tracker;

    ShareObserver(ShareTracker tracker){
        super();
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle b) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
