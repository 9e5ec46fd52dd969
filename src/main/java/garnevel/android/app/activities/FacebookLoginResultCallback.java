/*
 * Handles a Facebook login result for LoginActivity. On success it sends a Graph "me" request for
 * the user's id, names and email, and hands the reply to FacebookProfileCallback; cancel and error
 * do nothing.
 */
package garnevel.android.app.activities;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginResultCallback implements FacebookCallback<LoginResult> {
    final LoginActivity activity;

    FacebookLoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }

    @Override
    public void onSuccess(LoginResult result) {
        result.getAccessToken();
        // The request uses AccessToken.getCurrentAccessToken() rather than the token in the
        // result.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        // Email is requested explicitly, because FacebookProfileCallback turns away a profile
        // without one.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }
}
