/*
 * Validates a credit card sheet's form when pay is tapped and, if every field passes, either
 * submits the card for payment or hands the details back to the host. Checks run in a fixed order
 * and only the first failing one is reported, as a spanned error styled by the shared error span.
 * A valid card becomes a Shopify CreditCard; in the multi-step flow it is serialised and run
 * through a payment task whose result arrives in CheckoutResultCallback, while in single-page
 * checkout it is sent as JSON to the checkout listener and the sheet closes.
 */
package garnevel.android.app.checkout;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.api.model.CheckoutModels;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.tasks.CreditCardPaymentTask;

import org.json.JSONObject;

import garnevel.android.app.bridge.AnalyticsLogger;
import garnevel.android.app.view.ErrorSpan;

class CardPayClickListener implements View.OnClickListener {
    final CreditCardSheet owner;
    /**
     * Span laid over the whole text of every error message this listener sets.
     */
    final ErrorSpan clickableSpan;

    CardPayClickListener(CreditCardSheet owner, ErrorSpan clickableSpan) {
        this.owner = owner;
        this.clickableSpan = clickableSpan;
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsLogger.log("CredPg-pay_now_click_listener");

            // Trimmed once here; the CVV length check below uses this copy, while the blank checks
            // read the field again.
            String verificationCode = owner.verificationCodeField
                    .getText()
                    .toString()
                    .trim();
            String number = owner.numberField.getText().toString().trim();
            SpannableString spannableString;
            // Order of checks: number present, number length, first name, last name, expiry, CVV
            // present, CVV length; the first failure stops the chain.
            if (owner.isBlank(owner.numberField)) {
                owner.numberLayout.setErrorEnabled(true);
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_card_number));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.numberLayout.setError(spannableString);
            } else if (number.length() > 19) {
                // Reached when the trimmed number has more than 19 characters; there is no lower
                // bound or digit check here.
                owner.numberLayout.setErrorEnabled(true);
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_valid_card_number));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.numberLayout.setError(spannableString);
            } else if (owner.isBlank(owner.firstNameField)) {
                // Each later branch clears only the error of the field checked just before it, so
                // an older error can stay shown until the final branch clears all five.
                owner.numberLayout.setErrorEnabled(false);
                owner.numberLayout.setError("");
                owner.firstNameLayout.setErrorEnabled(true);
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_card_holder_name));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.firstNameLayout.setError(spannableString);
                owner.firstNameField.requestFocus();
            } else if (owner.isBlank(owner.lastNameField)) {
                owner.firstNameLayout.setErrorEnabled(false);
                owner.firstNameLayout.setError("");
                owner.lastNameLayout.setErrorEnabled(true);
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_postal_code));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.lastNameLayout.setError(spannableString);
                owner.lastNameField.requestFocus();
            } else if (owner.isBlank(owner.expiryField)
                    || owner.expiryField.getText().toString().split("/").length < 2) {
                // Expiry needs text before and after a slash; String.split drops trailing empty
                // parts, so "12/" yields one part and fails this check.
                owner.expiryLayout.setErrorEnabled(true);
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_valid_month_year));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.expiryLayout.setError(spannableString);
            } else if (owner.isBlank(owner.verificationCodeField)) {
                // Only the last-name error is cleared here before the CVV error is set.
                owner.lastNameLayout.setErrorEnabled(false);
                owner.lastNameLayout.setError("");
                spannableString = new SpannableString(owner.getString(
                        R.string.please_enter_cvv));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.verificationCodeLayout.setError(spannableString);
                owner.verificationCodeField.requestFocus();
            } else if (verificationCode.length() < 3
                    || verificationCode.length() > 4) {
                // The CVV must be 3 or 4 characters, so "12" and "12345" both land here.
                spannableString = new SpannableString(owner.getString(
                        R.string.invalid_cvv));
                spannableString.setSpan(clickableSpan, 0,
                        spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                owner.verificationCodeLayout.setError(spannableString);
                owner.verificationCodeField.requestFocus();
            } else {
                // All checks passed, so all five error states are cleared before submitting.
                owner.numberLayout.setErrorEnabled(false);
                owner.numberLayout.setError("");
                owner.firstNameLayout.setErrorEnabled(false);
                owner.firstNameLayout.setError("");
                owner.lastNameLayout.setErrorEnabled(false);
                owner.lastNameLayout.setError("");
                owner.verificationCodeLayout.setErrorEnabled(false);
                owner.verificationCodeLayout.setError("");
                owner.expiryLayout.setErrorEnabled(false);
                owner.expiryLayout.setError("");
                String firstName = owner.firstNameField
                        .getText()
                        .toString()
                        .trim();
                String lastName = owner.lastNameField.getText().toString()
                        .trim();
                // Expiry is entered as MM/YY
                String[] monthYear = owner.expiryField.getText().toString()
                        .split("/");
                // The month is used as typed and the year gets a "20" prefix to make the two-digit
                // part four digits; any parts after the second are ignored.
                String expireMonth = monthYear[0];
                String expireYear = "20" + monthYear[1];
                com.shopify.buy3.CreditCard payment = new com.shopify.buy3.CreditCard(
                        number, firstName, lastName,
                        expireMonth, expireYear, verificationCode);
                // Gson turns the CreditCard's fields into the JSON string placed in the bundle
                // under the model key.
                String param = (new Gson()).toJson(payment);
                if (!owner.singlePageCheckout) {
                    Bundle bundle = new Bundle();
                    // TAG and the model JSON are the two bundle entries handed to the payment
                    // task.
                    bundle.putString("TAG", owner.getString(R.string.add));
                    bundle.putString(
                            owner.getString(R.string.tag_model_json), param);
                    // The progress dialog stays up until CheckoutResultCallback dismisses it or an
                    // exception reaches the catch below.
                    owner.progressDialog.show();
                    // The default address is the shipping address on the SDK's current checkout.
                    CheckoutModels.AddressInput defVal = SDKUtility.getInstance(
                                    owner.activity.getApplicationContext())
                            .getCheckoutNew().shippingAddress;
                    CheckoutModels.AddressInput checkoutModel = defVal;

                    // A saved address replaces the default only when the first option is not
                    // selected and an address has been chosen.
                    if (!owner.isFirstOptionSelected && owner.selectedAddress != null) {
                        checkoutModel =
                                owner.toShopifyAddress(owner.selectedAddress);
                    }
                    (new CreditCardPaymentTask(
                            -1, null,
                            owner.activity.getApplicationContext(), bundle,
                            checkoutModel,
                            new CheckoutResultCallback(this)
                    ))
                            .start();
                    // Recorded after the task is started, whatever the task's outcome turns out to
                    // be.
                    owner.trackPaymentInitiated();
                } else {
                    // Single-page checkout skips the payment task: the raw card fields and the
                    // payment type go to the listener under credit_card_details and the sheet
                    // closes at once.
                    JSONObject obj = new JSONObject();
                    obj.put("firstName", firstName);
                    obj.put("lastName", lastName);
                    obj.put("expireMonth", expireMonth);
                    obj.put("expireYear", expireYear);
                    obj.put("number", number);
                    obj.put("verificationCode", verificationCode);
                    obj.put(
                            "placeOrderPayment", owner.paymentType);
                    owner.checkoutListener.onDataReceived(
                            "credit_card_details", obj.toString());
                    owner.progressDialog.dismiss();
                    owner.dismiss();
                }
            }
        } catch (Exception e) {
            // Any exception on either path only hides the progress dialog; no message is shown to
            // the user.
            owner.progressDialog.dismiss();
        }
    }

}
