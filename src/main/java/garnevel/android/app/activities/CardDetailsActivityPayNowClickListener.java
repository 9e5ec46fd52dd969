/*
 * Validates the card form when Pay Now is tapped. If every check passes, it packs the card as JSON
 * and sends it to the service as message 46. Checks run in a fixed order and stop at the first
 * failure: card number present, card number at most 19 characters, holder name, postal code, CVV
 * present, then CVV of 3 or 4 characters. Field errors go on the matching input layout, while CVV
 * problems appear as a message. Any exception is handed to an error-report task.
 */
package garnevel.android.app.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.shopify.buy3.CreditCard;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.ErrorReportTask;

class CardDetailsActivityPayNowClickListener implements View.OnClickListener {
    final CardDetailsActivity activity;

    CardDetailsActivityPayNowClickListener(CardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsLogger.log("CredPg-pay_now_click_listener");
            // Both values are trimmed, so spaces around the digits do not count toward the length
            // checks below.
            String cvv = activity.cvvEditText.getText().toString().trim();
            String cardNumber = activity.cardNumberEditText.getText().toString().trim();
            if (activity.isEmpty(activity.cardNumberEditText)) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(activity.getString(R.string.please_enter_card_number));
                error.setSpan(activity.errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.cardNumberLayout.setError(error);
            } else if (cardNumber.length() > 19) {
                activity.cardNumberLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(activity.getString(R.string.please_enter_valid_card_number));
                error.setSpan(activity.errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.cardNumberLayout.setError(error);
            } else if (activity.isEmpty(activity.cardHolderNameEditText)) {
                // Each later branch clears the error on the field checked just before it, so a
                // corrected field loses its message once the next check fails.
                activity.cardNumberLayout.setErrorEnabled(false);
                activity.cardNumberLayout.setError("");
                activity.cardHolderNameLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(activity.getString(R.string.please_enter_card_holder_name));
                error.setSpan(activity.errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.cardHolderNameLayout.setError(error);
                activity.cardHolderNameEditText.requestFocus();
            } else if (activity.isEmpty(activity.postalCodeEditText)) {
                activity.cardHolderNameLayout.setErrorEnabled(false);
                activity.cardHolderNameLayout.setError("");
                activity.postalCodeLayout.setErrorEnabled(true);
                SpannableString error = new SpannableString(activity.getString(R.string.please_enter_postal_code));
                error.setSpan(activity.errorSpan, 0, error.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.postalCodeLayout.setError(error);
                activity.postalCodeEditText.requestFocus();
            } else if (activity.isEmpty(activity.cvvEditText)) {
                activity.postalCodeLayout.setErrorEnabled(false);
                activity.postalCodeLayout.setError("");
                activity.showMessage(activity.getString(R.string.please_enter_cvv));
                activity.cvvEditText.requestFocus();
            } else if (cvv.length() < 3 || cvv.length() > 4) {
                activity.showMessage(activity.getString(R.string.invalid_cvv));
            } else {
                // All three layout errors are cleared because an earlier tap may have left any of
                // them set.
                activity.cardNumberLayout.setErrorEnabled(false);
                activity.cardNumberLayout.setError("");
                activity.cardHolderNameLayout.setErrorEnabled(false);
                activity.cardHolderNameLayout.setError("");
                activity.postalCodeLayout.setErrorEnabled(false);
                activity.postalCodeLayout.setError("");
                String cardHolderName = activity.cardHolderNameEditText.getText().toString().trim();
                String postalCode = activity.postalCodeEditText.getText().toString().trim();
                // Spinner positions are zero-based, so position 0 becomes month "1" and position
                // 11 becomes "12".
                String month = String.valueOf(activity.expiryMonthSpinner.getSelectedItemPosition() + 1);
                String year = activity.expiryYearSpinner.getSelectedItem().toString().trim();
                // Keeps the last two characters of the year text; a one-character entry is kept
                // whole because the start index is clamped at 0.
                String shortenedYear = year.substring(Math.max(year.length() - 2, 0));
                CreditCard card = new CreditCard(cardNumber, cardHolderName, postalCode, month, shortenedYear, cvv);
                // Gson serialises the card object's fields into the JSON string placed under the
                // model-json key.
                String cardJson = new Gson().toJson(card);

                Bundle bundle = new Bundle();
                bundle.putString("TAG", activity.getString(R.string.add));
                bundle.putString(activity.getString(R.string.tag_model_json), cardJson);
                activity.sendServiceMessage(46, bundle);
                // The activity is told the payment was submitted before the progress dialog
                // appears.
                activity.onPaymentSubmitted();
                activity.progressDialog.show();
            }
        } catch (Exception e) {
            new ErrorReportTask(activity, e, "YOUR_APP_ID", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
        }
    }
}
