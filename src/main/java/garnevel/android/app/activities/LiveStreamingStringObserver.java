/*
 * RxJava Observer of strings tied to a LiveStreamingActivity. Its callbacks take no action on
 * subscription, on values, on errors or on completion.
 */
package garnevel.android.app.activities;

class LiveStreamingStringObserver implements io.reactivex.Observer<String> {
    private final LiveStreamingActivity activity;

    LiveStreamingStringObserver(LiveStreamingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(String s) {

    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
