/* Stand-in for the Facebook SDK's access token (see FacebookSdk): nobody is ever signed in here. */
package com.facebook;

public final class AccessToken {

    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
