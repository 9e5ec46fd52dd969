/*
 * Opens the registration screen from the login screen. It logs the tap first, then forwards the
 * payment amount, source screen and guest flag as intent extras.
 */
package garnevel.android.app.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

class CreateAccountClickListener implements View.OnClickListener {
    final boolean isGuest;
    final LoginActivity activity;

    CreateAccountClickListener(LoginActivity loginActivity, boolean isGuest) {
        this.activity = loginActivity;
        this.isGuest = isGuest;
    }

    public void onClick(View view) {
        AnalyticsLogger.log(this.activity.TAG + "btnRegister-setOnClickListener");
        Intent intent = new Intent(this.activity.getApplicationContext(), LoginRegisterActivity.class);
        intent.putExtra("payment_amount", this.activity.paymentAmount);
        intent.putExtra(this.activity.getString(R.string.tag_analytics_macro_source_screen), this.activity.sourceScreen);
        intent.putExtra("is_guest_login", this.isGuest);
        // With CLEAR_TOP, a registration instance already in the task is brought forward and the
        // screens above it are closed, instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The registration result comes back to the login activity's onActivityResult with request
        // code 202.
        this.activity.startActivityForResult(intent, 202);
        this.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
