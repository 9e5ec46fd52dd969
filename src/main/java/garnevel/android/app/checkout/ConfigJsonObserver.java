/*
 * Keeps the JSON from a config result on ConfigFragment.configJson when object1 is a JSONObject; a
 * null model, any other object1, errors and completion leave the field as it was.
 */
package garnevel.android.app.checkout;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.ConfigModel;

class ConfigJsonObserver implements Observer<ConfigModel> {
    final ConfigFragment fragment;

    ConfigJsonObserver(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(ConfigModel o) {
        if (o != null && o.object1 != null && o.object1 instanceof JSONObject) {
            fragment.configJson = (JSONObject) o.object1;
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }


}
