/*
 * Result listener for a customer-create request. Success completes the login on the LoginActivity
 * reached through parent.owner. A failure whose ResponseModel code is TAKEN dismisses the progress
 * dialog and opens the account-exists dialog instead. Any other code reports a failed login, and a
 * null error does nothing.
 */
package garnevel.android.app.activities;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.listener.ResultListener;
import plobalapps.android.baselib.model.ResponseModel;

class FacebookLoginCallback implements ResultListener {
    final UnidentifiedCustomerCallback parent;

    FacebookLoginCallback(UnidentifiedCustomerCallback unidentifiedCustomerCallback) {
        this.parent = unidentifiedCustomerCallback;
    }

    public void onSuccess(Object result) {
        this.parent.owner.activity.onLoginSuccess();
    }

    public void onFailure(Object error) {
        if (error != null) {
            ResponseModel responseModel = (ResponseModel) error;
            if (responseModel.getResponseCodeString() == null || !responseModel.getResponseCodeString().equals("TAKEN")) {
                this.parent.owner.activity.onLoginFailed();
                return;
            }
            this.parent.owner.activity.progressDialog.dismiss();
            LoginActivity loginActivity = this.parent.owner.activity;
            // The message template is filled with the app name, and the same customer held by the
            // parent is handed to the dialog.
            loginActivity.showAccountExistsDialog(
                    String.format(loginActivity.getString(R.string.facebook_login_failed_already_have_account),
                    this.parent.owner.activity.getString(com.codeforvictory.android.superimageview.R.string.app_name)), this.parent.params);
        }
    }
}
