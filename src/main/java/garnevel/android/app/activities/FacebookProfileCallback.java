/*
 * Turns a Graph profile reply into a Customer and logs in through LoginActivity, which it reaches
 * via the FacebookLoginResultCallback that created it. A profile without an email is refused: the
 * Facebook session is logged out when the SDK is initialized and a token exists, and an alert is
 * shown.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.data.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginResultCallback listener;


    FacebookProfileCallback(FacebookLoginResultCallback listener) {
        this.listener = listener;
    }


    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // getString throws JSONException if id, first_name or last_name is missing; that skips
            // both login and alert and only prints the stack trace.
            String fb_id = object.getString("id");
            String fb_first_name = object.getString("first_name");
            String fb_last_name = object.getString("last_name");

            // Email may be absent from the reply, so it starts empty, and an empty email takes the
            // failure branch.
            String fb_email = "";
            if (object.has("email")) {
                fb_email = object.getString("email");
            }
            if (!TextUtils.isEmpty(fb_email)) {
                // Only id, names and email are filled in; every other Customer field is passed as
                // null.
                Customer customer = new Customer(fb_id, null, fb_first_name, fb_last_name, fb_email, null, null, null, null);
                listener.activity.loginWithFacebook(customer);
            } else {
                if (com.facebook.FacebookSdk.isInitialized()) {
                    if (com.facebook.AccessToken.getCurrentAccessToken() != null) {

                        com.facebook.login.LoginManager.getInstance().logOut();

                    }
                }
                listener.activity.showAlert(listener.activity.getString(R.string.facebook_login_failed_email_not_found), false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
