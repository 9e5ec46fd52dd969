package garnevel.android.app.bridge;

import android.os.Bundle;

import f.b.h_2;
import f.b.b.b_2;

/**
 * Every callback is empty, so anything this receives is discarded.
 */
class ShareObserver implements h_2<Bundle> {
    final ShareTracker tracker;

    ShareObserver(ShareTracker tracker){
        super();
        this.tracker = tracker;
    }

    @Override
    public void onSubscribe(b_2 d) {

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
