package garnevel.android.app.activities;

import org.json.JSONObject;

/**
 * Every callback is empty, so results, errors and completion have no effect.
 */
class LoginObserver implements f.b.h_2<JSONObject> {
    private final LoginRegisterActivity activity;

    LoginObserver(LoginRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(f.b.b.b_2 d) {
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
