/*
 * Passes each non-empty string it receives to LiveStreamingActivity.playStream. Completion, errors
 * and subscription are ignored, so nothing is played for an empty result or a failure.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

class LiveStreamUrlObserver implements io.reactivex.Observer<String> {

	final LiveStreamingActivity activity;
	LiveStreamUrlObserver(LiveStreamingActivity activity){this.activity = activity;}
	@Override
	public void onComplete() {
		
		
	}

	@Override
	public void onError(Throwable e) {
		
		
	}

	@Override
	public void onNext(String strResult) {
		
		if(!TextUtils.isEmpty(strResult)){
			activity.playStream(strResult);
		}
	}

	@Override
	public void onSubscribe(io.reactivex.disposables.Disposable d) {
		
		
	}

	

}
