package garnevel.android.app.activities;

import android.text.TextUtils;

/**
 * Plays the stream only for a non-empty URL. Errors and completion are ignored, so a failed fetch
 * leaves the screen as it was.
 */
class LiveStreamUrlObserver implements f.b.h_2<String> {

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
	public void onSubscribe(f.b.b.b_2 d) {
		
		
	}

	

}
