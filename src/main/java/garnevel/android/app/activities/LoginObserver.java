/*
 * RxJava Observer of JSON objects holding a LoginRegisterActivity. Subscription, each emitted
 * object, errors and completion all pass through without any action, and the Disposable is not
 * kept.
 */
package garnevel.android.app.activities;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class LoginObserver implements Observer<JSONObject> {
    private final LoginRegisterActivity activity;

    LoginObserver(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject jsonObject) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
    }
}
