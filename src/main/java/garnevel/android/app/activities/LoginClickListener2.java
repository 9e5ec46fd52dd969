package garnevel.android.app.activities;

import android.text.SpannableString;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.model.customer.Customer;
import ecommerce.plobalapps.shopify.requests.LoginRequest;

class LoginClickListener2 implements View.OnClickListener {
    final LoginActivity activity;
    final EditText input;
    final TextInputLayout inputLayout;
    final Customer shopConfig;

    LoginClickListener2(LoginActivity activity, EditText editText, TextInputLayout textInputLayout, Customer customer) {
        this.activity = activity;
        this.input = editText;
        this.inputLayout = textInputLayout;
        this.shopConfig = customer;
    }

    @Override
    public void onClick(View view) {
        SpannableString spannableString;
        // The keyboard is hidden first so the error or progress dialog is in view.
        InputMethodManager inputMethodManager = (InputMethodManager)this.activity.getSystemService("input_method");
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String string = this.input.getText().toString();
        // Empty and too-short input get separate messages; each resets the error with "", takes
        // focus, then sets the spanned text. Minimum length is 5: "abcd" fails, "abcde" passes.
        if (string.isEmpty()) {
            this.inputLayout.setErrorEnabled(true);
            this.inputLayout.setError("");
            this.inputLayout.requestFocus();
            spannableString = new SpannableString(this.activity.getString(2131821584));
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the span covers the whole message.
            spannableString.setSpan(this.activity.errorSpan, 0, spannableString.length(), 33);
            this.inputLayout.setError(spannableString);
            return;
        }
        if (string.length() < 5) {
            this.inputLayout.setErrorEnabled(true);
            this.inputLayout.setError("");
            this.inputLayout.requestFocus();
            spannableString = new SpannableString(this.activity.getString(2131821751));
            spannableString.setSpan(this.activity.errorSpan, 0, spannableString.length(), 33);
            this.inputLayout.setError(spannableString);
            return;
        }
        this.activity.progressDialog.setTitle(this.activity.getResources().getString(R.string.verify_login));
        this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait));
        this.activity.progressDialog.show();
        // Checks the password against the customer's email. The entered text goes to
        // LoginCallback, which stores it only on success.
        new LoginRequest(-1, null, this.activity.getApplicationContext(), this.shopConfig.email, string, new LoginCallback(this, string)).execute();
    }
}
