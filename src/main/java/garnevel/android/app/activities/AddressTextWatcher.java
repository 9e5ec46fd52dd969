/*
 * Keeps one form field of an EditAddressActivity in step with its text box: each text change
 * copies the full current text into formFields at a fixed index, and the before and after hooks do
 * nothing.
 */
package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

class AddressTextWatcher implements TextWatcher {
    final EditAddressActivity activity;

    final int index;

    AddressTextWatcher(EditAddressActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // index must be a valid position in formFields; the whole text replaces the stored value
        // on every change, so typing "ab" stores "a" and then "ab".
        activity.formFields.get(index).setValue(s.toString());

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
