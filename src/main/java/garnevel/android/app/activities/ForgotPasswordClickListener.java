/*
 * Sends a tap straight to the forgot-password screen's submitRequest(), which does the actual
 * work.
 */
package garnevel.android.app.activities;

import android.view.View;

class ForgotPasswordClickListener implements View.OnClickListener {

    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitRequest();
    }
}
