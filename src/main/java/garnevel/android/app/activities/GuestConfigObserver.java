/*
 * Applies an emitted ConfigModel to the guest login activity. Two optional Boolean fields update
 * showGuestLogin and showSocialLogin, which then decide which button group is hidden. A third
 * object, when present, becomes the login provider list that drives setupLoginProviders. Any
 * exception here is swallowed, and errors and completion are ignored.
 */
package garnevel.android.app.activities;

import android.view.View;

import com.mikelau.croperino.R;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;

class GuestConfigObserver extends DisposableObserver<ConfigModel> {
    final GuestLoginActivity activity;

    GuestConfigObserver(GuestLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        try {
            if (configModel.object1 != null && configModel.object1 instanceof Boolean) {
                this.activity.showGuestLogin = (Boolean)configModel.object1;
            }
            if (configModel.object2 != null && configModel.object2 instanceof Boolean) {
                this.activity.showSocialLogin = (Boolean)configModel.object2;
            }
            // With social login off, only the social buttons are hidden and the guest flag is not
            // checked; the guest view is hidden only when social login is on but guest login is
            // off.
            if (!this.activity.showSocialLogin) {
                this.activity.findViewById(R.id.social_buttons).setVisibility(View.GONE);
            } else if (!this.activity.showGuestLogin) {
                this.activity.findViewById(R.id.guest).setVisibility(View.GONE);
            }
            if (configModel.object3 != null) {
                // If object3 is not a list this cast throws, the catch swallows it, and
                // setupLoginProviders is not called.
                this.activity.loginProviders = (ArrayList)configModel.object3;
                if (this.activity.loginProviders != null && this.activity.loginProviders.size() > 0) {
                    this.activity.setupLoginProviders();
                }
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
