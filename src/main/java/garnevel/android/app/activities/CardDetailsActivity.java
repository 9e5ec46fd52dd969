/*
 * Collects card details in a form whose expiry spinners offer the months 01 to 12 and the current
 * year plus the nine after it. The pay request goes through BaseActivity.requestData with this
 * screen's reply Messenger, so a request made before the service binds waits in the queue. The
 * reply arrives on the main looper, closes the progress dialog and re-enables the pay button that
 * onPaymentSubmitted disabled. It then either finishes with the order id or opens the failure
 * dialog.
 */
package garnevel.android.app.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Calendar;

import garnevel.android.app.R;
import garnevel.android.app.view.ErrorSpan;

/**
 * The card form: number, holder, postal code, expiry month and year, CVV. Pay now
 * (CardDetailsActivityPayNowClickListener) checks the form and sends the card to ShopifyService
 * (message 46), which pays the session's checkout. A paid checkout returns RESULT_OK with its
 * orderId; a refusal shows in the failure dialog.
 */
public class CardDetailsActivity extends BaseActivity {
    EditText cvvEditText;
    EditText cardNumberEditText;
    EditText cardHolderNameEditText;
    EditText postalCodeEditText;
    TextInputLayout cardNumberLayout;
    TextInputLayout cardHolderNameLayout;
    TextInputLayout postalCodeLayout;
    Spinner expiryMonthSpinner;
    Spinner expiryYearSpinner;
    Object errorSpan;
    Dialog progressDialog;

    /** The service's answer to the card payment. */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        // The handler runs on the main looper, so onPaymentResult can touch views and dialogs
        // directly.
        @Override
        public void handleMessage(Message msg) {
            onPaymentResult(msg.getData());
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_details);
        cardNumberEditText = findViewById(R.id.card_number_edit_text);
        cardHolderNameEditText = findViewById(R.id.card_holder_edit_text);
        postalCodeEditText = findViewById(R.id.card_postal_edit_text);
        cvvEditText = findViewById(R.id.card_cvv_edit_text);
        cardNumberLayout = findViewById(R.id.card_number_layout);
        cardHolderNameLayout = findViewById(R.id.card_holder_layout);
        postalCodeLayout = findViewById(R.id.card_postal_layout);
        expiryMonthSpinner = findViewById(R.id.card_expiry_month);
        expiryYearSpinner = findViewById(R.id.card_expiry_year);
        errorSpan = new ErrorSpan(ContextCompat.getColor(this, R.color.colorAccent));

        ArrayList<String> months = new ArrayList<>();
        for (int month = 1; month <= 12; month++) {
            // Months are zero-padded: month 3 becomes "03", so every month entry is two characters
            // long.
            months.add(String.format("%02d", month));
        }
        ArrayList<String> years = new ArrayList<>();
        // The year list is inclusive: in year Y it runs from Y to Y+9, ten entries. Past years
        // never appear, and a card expiring more than nine years ahead cannot be picked.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = thisYear; year <= thisYear + 9; year++) {
            years.add(String.valueOf(year));
        }
        expiryMonthSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, months));
        expiryYearSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, years));
        findViewById(R.id.card_expiry_month_label).setOnClickListener(new ExpiryMonthClickListener(this));
        findViewById(R.id.card_expiry_year_label).setOnClickListener(new ExpiryYearClickListener(this));
        findViewById(R.id.card_pay_now).setOnClickListener(new CardDetailsActivityPayNowClickListener(this));

        // The dialog cannot be cancelled by the user, so it closes only when onPaymentResult
        // dismisses it.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.please_wait));
        progress.setCancelable(false);
        progressDialog = progress;
    }

    boolean isEmpty(EditText field) {
        // Because of trim, text made only of spaces counts as empty.
        return field.getText().toString().trim().length() == 0;
    }

    void showMessage(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    void sendServiceMessage(int what, Bundle data) {
        // Going through requestData means the request is queued while the service is unbound and
        // sent once it binds. The answer always comes back to this screen's replyTo.
        requestData(what, data, replyTo);
    }

    /** The form stays as it is while the payment runs. */
    void onPaymentSubmitted() {
        findViewById(R.id.card_pay_now).setEnabled(false);
    }

    private void onPaymentResult(Bundle reply) {
        progressDialog.dismiss();
        // The button is re-enabled whatever the outcome, so the try-again choice can submit the
        // form again.
        findViewById(R.id.card_pay_now).setEnabled(true);
        // getBoolean gives false when REQUEST_STATUS is missing, so a reply without it takes the
        // failure path.
        if (reply.getBoolean("REQUEST_STATUS")) {
            Intent result = new Intent();
            // The extra is null when the reply carries no orderId, and RESULT_OK is still
            // returned.
            result.putExtra("orderId", reply.getString("orderId"));
            setResult(RESULT_OK, result);
            finish();
            return;
        }
        // The service's message is shown when the reply has one. Otherwise the failure text serves
        // as both title and message.
        new AlertDialog.Builder(this)
                .setTitle(R.string.credit_card_payment_failed)
                .setMessage(reply.getString("message", getString(R.string.credit_card_payment_failed)))
                .setPositiveButton(R.string.ok_lavel, new CheckoutFailureDialogListener(this))
                .setNegativeButton(R.string.try_again, new DismissDialogListener(this))
                .show();
    }
}
