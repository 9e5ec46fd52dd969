/*
 * Runnable that continues a social login. It shows the verify-login progress dialog when one
 * exists and builds a JSON body with the email and the names taken from the profile. It passes
 * that body to verifyLogin, then dismisses the login dialog if it is still showing.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class SocialLoginRunnable implements Runnable {
    final LoginActivity.LoginResponseHandler owner;
    final String email;
    final JSONObject profile;

    SocialLoginRunnable(LoginActivity.LoginResponseHandler owner, String email, JSONObject profile) {
        this.owner = owner;
        this.email = email;
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if (owner.activity.progressDialog != null) {
                owner.activity.progressDialog.setTitle(owner.activity.getResources().getString(R.string.verify_login));
                owner.activity.progressDialog.setMessage(owner.activity.getResources().getString(R.string.please_wait));
                owner.activity.progressDialog.show();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("email", this.email);
            if (profile.has("name")) {
                // The name is split on single spaces: "A B" gives first_name A and last_name B, "A
                // B C" drops C, and a single word sets no last_name.
                String[] name = profile.getString("name").split(" ");
                jsonObject.put("first_name", name[0]);
                if (name.length > 1)
                    jsonObject.put("last_name", name[1]);
            }
            owner.activity.verifyLogin(jsonObject);
            if (owner.activity.loginDialog != null && owner.activity.loginDialog.isShowing()) {
                owner.activity.loginDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
