/*
 * Lets the keyboard's Done action submit the forgot-password form by hiding the soft keyboard and
 * then calling resetPassword.
 */
package garnevel.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordEditorActionListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(textView.getWindowToken(), 0);
            this.activity.resetPassword();
            // Returning true consumes Done; every other action returns false, so the default
            // editor handling still runs.
            return true;
        }
        return false;
    }
}
