/* Stand-in for the Facebook SDK's login manager (see com.facebook.FacebookSdk): nobody is signed in. */
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
