/*
 * Applies login settings from an RxJava stream to LoginActivity. The model's first two fields set
 * the other-login and Facebook-login flags, and the layout is updated to match. A non-empty third
 * field becomes the list of login options shown on screen. Errors and completion are ignored, and
 * any exception in onNext is swallowed, so a bad model can leave the screen partly updated.
 */
package garnevel.android.app.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;

import garnevel.android.app.R;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;

class LoginConfigSubscriber extends DisposableObserver<ConfigModel> {
    final LoginActivity activity;

    LoginConfigSubscriber(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(ConfigModel model) {

        try {
            // Only Boolean values are taken; any other type keeps the activity's current flag.
            if (model.object1 != null && model.object1 instanceof Boolean) {
                activity.otherLoginEnabled = (Boolean) model.object1;
            }
            if (model.object2 != null && model.object2 instanceof Boolean) {
                activity.facebookLoginEnabled = (Boolean) model.object2;
            }

            // With Facebook login off, both containers are hidden. The button is looked up and
            // hidden only when com.facebook.FacebookSdk.isInitialized() is true.
            if (!activity.facebookLoginEnabled) {
                ((LinearLayout) this.activity.findViewById(R.id.login_facebook_layout)).setVisibility(View.GONE);
                ((LinearLayout) this.activity.findViewById(R.id.login_social_layout)).setVisibility(View.GONE);
                if (com.facebook.FacebookSdk.isInitialized()) {
                    activity.facebookLoginButton = (LoginButton) this.activity.findViewById(R.id.login_facebook_button);
                    activity.facebookLoginButton.setVisibility(View.GONE);
                }


            } else {
                // With Facebook login on, only the "other" label is hidden, and only when other
                // logins are off.
                if (!activity.otherLoginEnabled) {
                    ((TextView) activity.findViewById(R.id.login_other_label)).setVisibility(View.GONE);
                }
            }


            if (model.object3 != null) {
                // This cast is unchecked; a non-list object3 throws ClassCastException, which the
                // catch absorbs, leaving loginOptions as it was.
                activity.loginOptions = (ArrayList) model.object3;
                // An empty list is stored, but showLoginOptions() is not called.
                if (activity.loginOptions != null && activity.loginOptions.size() > 0) {
                    activity.showLoginOptions();
                }
            }

        } catch (Exception e) {

        }
    }
}
