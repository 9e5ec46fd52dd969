/*
 * Formats and checks a card expiry field as MM/YY while the user types, and all of its work
 * happens in onTextChanged. Each branch keys off where the change began (start) and how much was
 * inserted (count) or removed (before). The second month digit validates the month and appends a
 * slash. Deleting the slash also removes the last month digit. The fifth character validates the
 * year. Errors appear on expiryLayout with errorSpan styling, and the keyboard is closed.
 */
package garnevel.android.app.checkout;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.mikelau.croperino.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import garnevel.android.app.view.ErrorSpan;

class ExpiryDateTextWatcher implements TextWatcher {

    final CreditCardSheet fragment;
    final ErrorSpan errorSpan;

    ExpiryDateTextWatcher(CreditCardSheet fragment, ErrorSpan errorSpan) {
        this.fragment = fragment;
        this.errorSpan = errorSpan;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String eachBlock[];
        String text = s.toString();

        if (text.contains("/")) {
            if (start + count == 2 || start + count == 1) {
                // With a slash present and a change ending at index 1 or 2, the text before start
                // + 1 is cut off. For example, typing 3 at the front of 12/ (start 0, count 1)
                // gives 312/, and substring(1) restores 12/.
                fragment.expiryField.setText(text.substring(start + 1, text.length()));
                return;
            }

        }
        // This runs when the second character is typed into a field with no slash, so the whole
        // text is the two-digit month: 07 passes, while 13 or 00 fails.
        if (start == 1 && (start + count == 2) && (!text.contains("/"))) {
            int month = Integer.parseInt(text);
            if (month < 1 || month > 12) {
                fragment.expiryLayout.setErrorEnabled(true);
                SpannableString str = new SpannableString(fragment.getString(R.string.please_enter_valid_month));
                str.setSpan(errorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fragment.expiryLayout.setError(str);
                // A two-character limit blocks typing past an invalid month until it is corrected.
                // The valid branch raises the limit to five, enough for MM/YY.
                fragment.expiryField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.expiryField.getWindowToken(), 0);
            } else {
                fragment.expiryLayout.setErrorEnabled(false);
                fragment.expiryLayout.setError("");
                fragment.expiryField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                fragment.expiryField.setText(text + "/");
                Editable editable = fragment.expiryField.getText();
                int position = editable.length();
                fragment.expiryField.setSelection(position);
            }
        } else if (start == 2 && ((start - before) == 1) && !text.contains("/")) {
            fragment.expiryField.setText(text.substring(0, 1));
            Editable editable = fragment.expiryField.getText();
            int position = editable.length();
            fragment.expiryField.setSelection(position);
        } else if (start == 4 && (start + count == 5) && text.contains("/")) {
            eachBlock = text.split("/");
            int year = Integer.parseInt(eachBlock[1]);
            SimpleDateFormat sdf = new SimpleDateFormat("yy");
            Calendar calendar = Calendar.getInstance();
            String currentYear = sdf.format(calendar.getTime());
            System.out.println(currentYear);
            int cYear = Integer.parseInt(currentYear);
            if ((year < cYear) || (year >= cYear + 10)) {
                fragment.expiryLayout.setErrorEnabled(true);
                SpannableString str = new SpannableString(fragment.getString(R.string.please_enter_valid_year));
                str.setSpan(errorSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                fragment.expiryLayout.setError(str);
                InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(fragment.expiryField.getWindowToken(), 0);
            } else {
                fragment.expiryLayout.setErrorEnabled(false);
                fragment.expiryLayout.setError("");
                Editable editable = fragment.expiryField.getText();
                int position = editable.length();
                fragment.expiryField.setSelection(position);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
