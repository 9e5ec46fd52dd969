package garnevel.android.app.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.SocialLoginRequest;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.model.customer.Customer;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AppState;

/**
 * The login screen, started for result 201 (its result's "login" is 10 once someone is logged in).
 * E-mail and password log in to the store (PasswordLoginClickListener); the store password is then told
 * to the app builder's social login (LoginCallback). Facebook (FacebookLoginResultCallback) and the
 * config's other login options log in through the app builder's social login: a known e-mail logs
 * in with the password it keeps, an unknown one becomes a new store customer
 * (LoginCustomerObserver); an e-mail that already has a store account asks for its password.
 * "Create account" opens the registration form (202), "Forgot password?" the reset screen; from placing an
 * order, "Continue as guest" opens the guest form (203), whose result is this screen's.
 */
public class LoginActivity extends BaseActivity {

    final String TAG = "LgnPg-";

    float paymentAmount;
    boolean isFromPlaceOrder;
    boolean isFromBuyNow;
    Serializable hooks;
    ArrayList integrations;
    ArrayList orderAttributes;
    String sourceScreen;

    boolean otherLoginEnabled = true;
    boolean facebookLoginEnabled;
    LoginButton facebookLoginButton;
    ArrayList loginOptions;

    ProgressDialog progressDialog;
    Dialog loginDialog;
    Object errorSpan;
    final SessionHelper sessionHelper = new SessionHelper();

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final Customer loginCustomer = new Customer();
    private EditText emailInput;
    private TextInputLayout emailLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);
        Intent intent = getIntent();
        paymentAmount = intent.getFloatExtra("payment_amount", 0f);
        isFromPlaceOrder = intent.getBooleanExtra("isFromPlaceOrder", false);
        isFromBuyNow = intent.getBooleanExtra(getString(R.string.tag_is_from_buy_now), false);
        hooks = intent.getSerializableExtra("hooks");
        integrations = (ArrayList) intent.getSerializableExtra(getString(R.string.integrations));
        orderAttributes = (ArrayList) intent.getSerializableExtra("order_attributes");
        sourceScreen = intent.getStringExtra(getString(R.string.tag_analytics_macro_source_screen));

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        errorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.login_error));

        emailInput = findViewById(R.id.login_email);
        emailLayout = findViewById(R.id.login_email_layout);
        EditText passwordInput = findViewById(R.id.login_password);
        TextInputLayout passwordLayout = findViewById(R.id.login_password_layout);
        PasswordLoginClickListener passwordLogin = new PasswordLoginClickListener(this, passwordInput, passwordLayout, loginCustomer);
        findViewById(R.id.login_button).setOnClickListener(v -> {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty()) {
                emailLayout.setError(getString(R.string.login_enter_email));
                emailLayout.requestFocus();
                return;
            }
            emailLayout.setError(null);
            loginCustomer.email = email;
            passwordLogin.onClick(v);
        });
        findViewById(R.id.login_forgot_password).setOnClickListener(v ->
                startActivity(new Intent(this, ForgotPasswordActivity.class).putExtra("email", emailInput.getText().toString().trim())));
        findViewById(R.id.login_register).setOnClickListener(
                new CreateAccountClickListener(this, intent.getBooleanExtra("is_guest_login", false)));
        // Started from placing an order, the shopper may go on as a guest instead.
        if (isFromPlaceOrder) {
            View guestCheckout = findViewById(R.id.login_guest_checkout);
            guestCheckout.setVisibility(View.VISIBLE);
            guestCheckout.setOnClickListener(new GuestCheckoutClickListener(this));
        }
        facebookLoginButton = findViewById(R.id.login_facebook_button);
        facebookLoginButton.registerCallback(callbackManager, new FacebookLoginResultCallback(this));

        new GetConfigHandler(this, "login", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoginConfigSubscriber(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // 202: the registration form; an account made there (register == 10) is logged in.
        if (requestCode == 202 && resultCode == RESULT_OK && data != null && data.getIntExtra("register", 0) == 10) {
            onLoginSuccess();
        }
        // 203: going on as a guest; the guest's e-mail and the checkout's extras go on to this screen's caller.
        if (requestCode == 203 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /** Logged in: the caller gets "login" = 10 and the source screen. */
    void onLoginSuccess() {
        progressDialog.dismiss();
        Intent result = new Intent();
        result.putExtra("login", 10);
        result.putExtra(getString(R.string.tag_analytics_macro_source_screen), sourceScreen);
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }

    void onLoginFailed() {
        progressDialog.dismiss();
        showError(getString(R.string.login_failed));
    }

    /** After a password login, whether or not the app builder took the password. */
    void onCustomerUpdated() {
        onLoginSuccess();
    }

    /** The store's refusal; its code for an unknown e-mail or a wrong password is worded. */
    void showError(String message) {
        showAlert("UNIDENTIFIED_CUSTOMER".equals(message) ? getString(R.string.login_unidentified_customer) : message, true, null);
    }

    void showAlert(String message, boolean cancelable, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, okListener)
                .show();
    }

    /**
     * A social login found a store account with this e-mail: its password is asked for, and
     * checked as the e-mail login checks it (PasswordLoginClickListener).
     */
    void showAccountExistsDialog(String message, Customer customer) {
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_login_password, null);
        ((TextView) content.findViewById(R.id.login_dialog_message)).setText(message);
        EditText password = content.findViewById(R.id.login_dialog_password);
        TextInputLayout passwordLayout = content.findViewById(R.id.login_dialog_password_layout);
        content.findViewById(R.id.login_dialog_button).setOnClickListener(
                new PasswordLoginClickListener(this, password, passwordLayout, customer));
        loginDialog = new AlertDialog.Builder(this).setView(content).show();
    }

    /** Facebook's profile (with its e-mail) logs in through the app builder's social login. */
    void loginWithFacebook(ecommerce.plobalapps.shopify.data.model.Customer profile) {
        progressDialog.setTitle(getString(R.string.verify_login));
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
        JSONObject appDetails = new JSONObject();
        try {
            appDetails.put("api_key", Utility.getInstance(this).get_Sdk_api_key());
            appDetails.put("app_id", AppState.appInfo.getApp_id());
        } catch (Exception e) {
            // Both values are strings.
        }
        new SocialLoginRequest(this, appDetails, profile, "").requestSocialLogin()
                .map(social -> {
                    Customer customer = new Customer();
                    customer.email = social.email;
                    customer.password = social.password;
                    customer.firstName = social.firstName;
                    customer.lastName = social.lastName;
                    return customer;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoginCustomerObserver(this));
    }

    /** Another login option's profile {email, first_name, last_name} logs in the same way. */
    void verifyLogin(JSONObject profile) {
        String email = profile.optString("email");
        loginWithFacebook(new ecommerce.plobalapps.shopify.data.model.Customer(email, null,
                profile.optString("first_name"), profile.optString("last_name"), email));
    }

    /**
     * The config's other login options ({label, url}): the chosen one's page shows in the login
     * dialog, and answers with the profile through LoginResponseHandler.
     */
    void showLoginOptions() {
        ArrayList<String> labels = new ArrayList<>();
        for (Object option : loginOptions) {
            labels.add(((JSONObject) option).optString("label"));
        }
        loginDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.login_other_options)
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels), (dialog, which) -> {
                    WebView page = new WebView(this);
                    page.getSettings().setJavaScriptEnabled(true);
                    page.addJavascriptInterface(new LoginResponseHandler(this), "LoginResponse");
                    page.loadUrl(((JSONObject) loginOptions.get(which)).optString("url"));
                    loginDialog = new AlertDialog.Builder(this).setView(page).show();
                })
                .show();
    }

    /** The session's store access token: the key the app builder's social login is asked with. */
    static class SessionHelper {
        String getAccessToken(Context context) {
            SDKUtility.getInstance(context);
            Customer customer = SDKUtility.getCustomer();
            return customer == null || customer.customerAccessToken == null ? null : customer.customerAccessToken.accessToken;
        }
    }

    /** A login option's page tells its profile {email, name} here once the shopper signed in. */
    static class LoginResponseHandler {
        final LoginActivity activity;

        LoginResponseHandler(LoginActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void onLogin(String profileJson) {
            try {
                JSONObject profile = new JSONObject(profileJson);
                String email = profile.optString("email");
                if (!TextUtils.isEmpty(email)) {
                    activity.runOnUiThread(new SocialLoginRunnable(this, email, profile));
                }
            } catch (Exception e) {
                activity.runOnUiThread(activity::onLoginFailed);
            }
        }
    }
}
