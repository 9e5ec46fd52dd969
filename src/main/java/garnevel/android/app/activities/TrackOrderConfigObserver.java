/*
 * Copies settings from a ConfigModel into TrackOrderActivity. object1 becomes orderConfig when it
 * is a JSONObject, and object2 turns reorderEnabled on when it is a JSONObject with a "reorder"
 * key. Completion, errors and subscription are ignored.
 */
package garnevel.android.app.activities;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import plobalapps.android.baselib.model.ConfigModel;

class TrackOrderConfigObserver implements Observer<plobalapps.android.baselib.model.ConfigModel>{

	final TrackOrderActivity activity;
	TrackOrderConfigObserver(TrackOrderActivity activity){this.activity = activity;}

	@Override
	public void onNext(plobalapps.android.baselib.model.ConfigModel configModel) {
		Object objOne = null;
		Object objTwo = null;
		// A null model or null objects leave the activity's current values untouched.
		if(configModel!=null){
			if(configModel.object1!=null){
				objOne = configModel.object1;
				if(objOne instanceof JSONObject){
					activity.orderConfig = (JSONObject)objOne;
				}
			}
			if(configModel.object2!=null){
				objTwo = configModel.object2;
				// reorderEnabled is only ever set to true here, so a later config without the key
				// leaves an earlier true in place.
				if(objTwo instanceof JSONObject && ((JSONObject)objTwo).has("reorder")){
					activity.reorderEnabled = true;
				}
				

			}
		}


	}

	@Override
	public void onComplete() {


	}

	@Override
	public void onError(Throwable e) {


	}

	@Override
	public void onSubscribe(Disposable d) {

	}

}
