/*
 * Validates the password typed into a login field and starts the login. It hides the keyboard,
 * then rejects empty passwords and ones shorter than five characters with a styled error on the
 * input layout. Otherwise it shows a progress dialog and runs a LoginRequest with the customer's
 * email. LoginCallback keeps this listener to reach its activity and customer.
 */
package garnevel.android.app.activities;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.requests.LoginRequest;

class PasswordLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final EditText input;
    final TextInputLayout inputLayout;
    final Customer customer;

    PasswordLoginClickListener(LoginActivity activity, EditText editText, TextInputLayout textInputLayout, Customer customer) {
        this.activity = activity;
        this.input = editText;
        this.inputLayout = textInputLayout;
        this.customer = customer;
    }

    @Override
    public void onClick(View view) {
        SpannableString spannableString;
        // The keyboard is hidden on every click, including clicks that fail validation.
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String password = this.input.getText().toString();
        if (password.isEmpty()) {
            this.inputLayout.setErrorEnabled(true);
            this.inputLayout.setError("");
            this.inputLayout.requestFocus();
            spannableString = new SpannableString(this.activity.getString(R.string.login_enter_password));
            // The span covers the whole message.
            spannableString.setSpan(this.activity.errorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(spannableString);
            return;
        }
        // Length counts chars, so "abcd" (4) gets the too-short error, while "abcde" (5) goes on
        // to the login request.
        if (password.length() < 5) {
            this.inputLayout.setErrorEnabled(true);
            this.inputLayout.setError("");
            this.inputLayout.requestFocus();
            spannableString = new SpannableString(this.activity.getString(R.string.login_password_short));
            spannableString.setSpan(this.activity.errorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.inputLayout.setError(spannableString);
            return;
        }
        this.activity.progressDialog.setTitle(this.activity.getResources().getString(R.string.verify_login));
        this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait));
        this.activity.progressDialog.show();
        // The password goes both to the request and to the callback, which writes it onto the
        // customer only after a successful login.
        new LoginRequest(-1, null, this.activity.getApplicationContext(), this.customer.email, password, new LoginCallback(this, password)).execute();
    }
}
