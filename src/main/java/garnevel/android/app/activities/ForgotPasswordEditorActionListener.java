package garnevel.android.app.activities;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Submits the password reset from the keyboard's action key.
 */
class ForgotPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordEditorActionListener(ForgotPasswordActivity forgotPasswordActivity) {
        this.activity = forgotPasswordActivity;
    }

    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 6 is the IME "done" action
        if (i == 6) {
            ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // The keyboard is hidden before the reset starts. Returning true consumes the action,
            // while other actions fall through.
            this.activity.resetPassword();
            return true;
        }
        return false;
    }
}
