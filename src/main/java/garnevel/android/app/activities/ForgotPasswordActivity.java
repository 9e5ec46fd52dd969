/*
 * Collects an e-mail address and asks the store to send a password reset to it. onCreate prefills
 * the field from the "email" extra and wires both triggers, which reach resetPassword through
 * submitRequest. resetPassword checks the address format and then the connection before posting.
 * It reports waiting, success or the error's message in statusView.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.common.Utility;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the store to send a password-reset e-mail to the given address (POST
 * store/customers/recover {email}); the store's answer, or its refusal, shows below the form.
 * The button (ForgotPasswordClickListener) and the keyboard's done key
 * (ForgotPasswordEditorActionListener) both send it.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private EditText emailInput;
    private TextInputLayout emailLayout;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setTitle(R.string.forgot_password_title);
        emailInput = findViewById(R.id.forgot_password_email);
        emailLayout = findViewById(R.id.forgot_password_email_layout);
        statusView = findViewById(R.id.forgot_password_status);
        // A missing extra leaves the field empty.
        emailInput.setText(getIntent().getStringExtra("email"));
        emailInput.setOnEditorActionListener(new ForgotPasswordEditorActionListener(this));
        findViewById(R.id.forgot_password_button).setOnClickListener(new ForgotPasswordClickListener(this));
    }

    void submitRequest() {
        resetPassword();
    }

    void resetPassword() {
        String email = emailInput.getText().toString().trim();
        // The input is trimmed before the check. A malformed address only sets the inline error.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(getString(R.string.login_enter_email));
            return;
        }
        // Clears the error left by an earlier invalid attempt.
        emailLayout.setError(null);
        // When offline, the message is shown and no request is made.
        if (!networkHelper.isConnected()) {
            statusView.setText(R.string.check_internet);
            return;
        }
        statusView.setText(R.string.please_wait);
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
        } catch (Exception e) {
            // A string value is always taken.
        }
        Utility utility = Utility.getInstance(this);
        utility.request(utility.getShop_url() + "customers/recover", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> statusView.setText(getString(R.string.forgot_password_sent, email)),
                        error -> statusView.setText(error.getMessage()));
    }
}
