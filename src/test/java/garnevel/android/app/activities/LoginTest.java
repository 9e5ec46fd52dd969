package garnevel.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import garnevel.android.app.AppHost;
import garnevel.android.app.MainMenuTypeSeven;
import garnevel.android.app.R;
import standin.StandInServer;

/** Login, registration, password reset and social login, against the stand-in's customers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class LoginTest {

    /**
     * Kept from setUp so tests can read what the server recorded, such as password-reset requests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.start();
        // Creates the SDKUtility instance on the application before any test reads the customer
        // through the static SDKUtility.getCustomer().
        SDKUtility.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the server after every test so each one starts from fresh data.
        AppHost.stop();
    }


    /**
     * Builds and resumes a LoginActivity from the given intent, types both fields and clicks the
     * button. Callers wait for isFinishing themselves because the sign-in completes
     * asynchronously. A plain new Intent() opens the screen as if from no caller.
     */
    public static LoginActivity logIn(Intent loginIntent, String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void theMenusLoginRowLogsACustomerInAndTheMenuShowsThem() throws Exception {
        MainMenuTypeSeven menu = Robolectric.buildActivity(MainMenuTypeSeven.class, AppHost.launch()).setup().visible().get();
        RecyclerView rows = menu.findViewById(R.id.menu_list);
        int row = 0;
        // Scans only the rows the RecyclerView has attached as children; the tall screen qualifier
        // on the class leaves room for enough of them. If no attached row reads "Log in",
        // getChildAt returns null and the loop throws.
        while (!"Log in".contentEquals(((TextView) rows.getChildAt(row).findViewById(R.id.menu_row_title)).getText())) {
            row++;
        }
        rows.getChildAt(row).performClick();
        // The click only records the intent; Robolectric does not start the activity, so the test
        // builds it from this intent.
        Intent loginIntent = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = logIn(loginIntent, "maya@example.com", "garnevel1");
        AppHost.await(15, login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        Intent result = Shadows.shadowOf(login).getResultIntent();
        // The result carries the extra "login" with the value 10; the default 0 makes a missing
        // extra fail the check.
        assertEquals(10, result.getIntExtra("login", 0));
        // Hands the login result to the menu as its onActivityResult would receive it, after which
        // the profile header shows the customer's name.
        Shadows.shadowOf(menu).receiveResult(loginIntent, Activity.RESULT_OK, result);
        assertEquals("Maya Ortiz", ((TextView) menu.findViewById(R.id.menu_profile_name)).getText().toString());
    }

    @Test
    public void aShortPasswordIsRefusedAndAWrongOneShowsTheError() throws Exception {
        // "abcd" is four characters, short enough to be refused on the form itself: the error sits
        // on the password layout and no dialog has been shown, so no request reached the server.
        LoginActivity login = logIn(new Intent(), "maya@example.com", "abcd");
        TextInputLayout passwordLayout = login.findViewById(R.id.login_password_layout);
        assertEquals(login.getString(R.string.login_password_short), passwordLayout.getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) login.findViewById(R.id.login_password)).setText("wrong-password");
        login.findViewById(R.id.login_button).performClick();
        // A wrong password of valid length goes to the server, whose refusal comes back as an
        // AppCompat alert dialog; the screen stays open and no customer is stored.
        AppHost.await(15, () -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.login_unidentified_customer), message.getText().toString());
        assertTrue(!login.isFinishing());
        assertNull(SDKUtility.getCustomer());
    }

    @Test
    public void registeringCreatesTheCustomerAndReturnsToTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        Intent registerIntent = Shadows.shadowOf(login).getNextStartedActivity();
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, registerIntent).setup().get();
        LinearLayout fields = register.findViewById(R.id.register_fields);
        // The registration fields are built from data fetched after setup, so the test waits until
        // all four exist before typing.
        AppHost.await(15, () -> fields.getChildCount() == 4);
        // Values are in field order; the empty second value shows that field may be left blank.
        String[] values = {"Bo", "", "bo@example.com", "secret5"};
        // On this first pass index 0 gets an empty string instead of "Bo", so the first submit
        // must set that field's error.
        for (int i = 0; i < values.length; i++) {
            ((TextInputLayout) fields.getChildAt(i)).getEditText().setText(i == 0 ? "" : values[i]);
        }
        register.findViewById(R.id.register_submit).performClick();
        assertNotNull(((TextInputLayout) fields.getChildAt(0)).getError());

        ((TextInputLayout) fields.getChildAt(0)).getEditText().setText(values[0]);
        // With the first name filled, the same submit succeeds and the register screen finishes
        // with RESULT_OK.
        register.findViewById(R.id.register_submit).performClick();
        AppHost.await(15, register::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(register).getResultCode());

        // Logging in with the new credentials proves the server created the customer, whose first
        // name is then "Bo".
        LoginActivity again = logIn(new Intent(), "bo@example.com", "secret5");
        AppHost.await(15, again::isFinishing);
        assertEquals("Bo", SDKUtility.getCustomer().firstName);
    }

    @Test
    public void registeringATakenEmailShowsTheErrorAndItsOkReturnsToLogin() throws Exception {
        // Built without an intent, as from no caller.
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        LinearLayout fields = register.findViewById(R.id.register_fields);
        AppHost.await(15, () -> fields.getChildCount() == 4);
        String[] values = {"Maya", "", "maya@example.com", "secret5"};
        for (int i = 0; i < values.length; i++) {
            ((TextInputLayout) fields.getChildAt(i)).getEditText().setText(values[i]);
        }
        register.findViewById(R.id.register_submit).performClick();
        // The error is followed by the server's redirect to the login screen, which its Ok follows.
        AppHost.await(15, () -> "An account with this e-mail already exists".equals(AccountTest.messageOf(ShadowDialog.getLatestDialog())));
        // The screen stays open while the error dialog shows; only its positive button finishes
        // it.
        assertTrue(!register.isFinishing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.await(15, register::isFinishing);
    }

    @Test
    public void forgotPasswordSendsTheResetRequest() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("maya@example.com");
        // The e-mail typed on the login screen is carried to the forgot-password screen, whose
        // button is then clicked without typing it again.
        login.findViewById(R.id.login_forgot_password).performClick();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        forgot.findViewById(R.id.forgot_password_button).performClick();
        // The server records each reset request; exactly one must arrive, holding the e-mail as a
        // JSON string.
        AppHost.await(15, () -> server.passwordResets().size() == 1);
        assertEquals("maya@example.com", server.passwordResets().get(0).getAsString());
        TextView status = forgot.findViewById(R.id.forgot_password_status);
        // The status line then names the address the reset was sent to.
        AppHost.await(15, () -> status.getText().toString().contains("maya@example.com"));
    }

    @Test
    public void facebookLoginWithAnUnknownEmailCreatesTheCustomer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The profile Facebook's Graph API answers with (the SDK reaches no Facebook server here).
        JSONObject profile = new JSONObject().put("id", "fb-7").put("first_name", "Cy").put("last_name", "Ng")
                .put("email", "cy@example.com");
        new FacebookProfileCallback(new FacebookLoginResultCallback(login)).onCompleted(profile, null);
        AppHost.await(15, login::isFinishing);
        assertEquals(10, Shadows.shadowOf(login).getResultIntent().getIntExtra("login", 0));
        assertEquals("cy@example.com", SDKUtility.getCustomer().email);
    }
}
