/*
 * Stand-in for the Facebook SDK's sign-in button (see com.facebook.FacebookSdk). A press can't
 * reach Facebook here, so the registered callback is told so with an error.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        setOnClickListener(v -> callback.onError(new FacebookException("Facebook sign-in can't be reached here")));
    }
}
