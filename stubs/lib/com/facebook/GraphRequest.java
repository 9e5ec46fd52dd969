/*
 * Stand-in for the Facebook SDK's Graph API request (see FacebookSdk). There is no Graph API here:
 * a request answers at once with no profile (an empty object) and the error saying so.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        callback.onCompleted(new JSONObject(), new GraphResponse(new FacebookException("The Graph API can't be reached here")));
    }
}
