/*
 * Text watcher bound to one form field by its index. On every text change it writes the field's
 * full current text into the formFields entry at that index. The before and after hooks do
 * nothing.
 */
package garnevel.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

class GuestLoginFormWatcher implements TextWatcher {
    final GuestLoginActivity activity;
    final int index;

    GuestLoginFormWatcher(GuestLoginActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.formFields.get(index).setValue(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
